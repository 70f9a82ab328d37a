INSERT INTO pcmc_subsys (subsysid, shortname, enname, cnname, imgurl, linkurl, pubinfourl, orderidx, issystem) VALUES (1, 'pcmc', 'pcmc', 'Platform Management', NULL, NULL, NULL, 1, '1');
INSERT INTO pcmc_dept (deptid, deptcode, pdeptid, levelp, deptname, linkman, phone, remark, brsmna, corpcode, disable, orgcode, areano, filereceiver) VALUES (1, '0001', 1, 1, 'Head Office', NULL, NULL, NULL, 'Head Office', '0000', '0', NULL, NULL, NULL);
INSERT INTO pcmc_user (userid, deptid, usercode, username, userpwd, phone, pagesize, menutype, disable, remark, skinname, email, i18ncode, frozen, defaultrole, corpcode, ussatg, chpwtm) VALUES (1, 1, 'admin', 'Administrator', '5b8bb2009cc0e2b0', NULL, 20, '1', '0', NULL, NULL, NULL, NULL, '0', NULL, '0000', NULL, NULL);
INSERT INTO seq_block (name, idx) VALUES ('pcmc_subsys', 2);
INSERT INTO seq_block (name, idx) VALUES ('pcmc_dept', 2);
INSERT INTO seq_block (name, idx) VALUES ('pcmc_user', 2);
INSERT INTO sys_param (paracode, paraname, paravalue, i18ncode) VALUES ('isloginverify', 'isloginverify', '0', NULL);
INSERT INTO sys_dict (syscode, dicttype, dictcode, dictname, useflag, sortnum, i18ncode) VALUES ('pcmc', 'touap', 'useable', '1', '1', 1, NULL);
