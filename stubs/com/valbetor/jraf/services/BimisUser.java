/* Stand-in for the maker's framework (JRAF): the user over all configured repositories; the first is the source of truth, add/update/delete/sync reach every enabled repository marked to sync; the others are handed the password in the first one's stored form. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.conf.bimis.UserConf;
import com.valbetor.jraf.conf.bimis.UsersConf;
import java.util.ArrayList;
import java.util.List;

public class BimisUser extends User {

    private static final long serialVersionUID = 1L;

    /** The stored form of the password, as the first repository holds it. */
    private String password;

    public static User newRepository(UserConf conf) throws BimisException {
        try {
            return (User) Class.forName(conf.getRepository()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new BimisException("BimisUser.newRepository(" + conf.getName() + ")", e);
        }
    }

    private static User primary() throws BimisException {
        return newRepository(UsersConf.getInstance().getUserConfs().get(0));
    }

    private static List<User> syncRepositories() throws BimisException {
        List<User> repos = new ArrayList<User>();
        for (UserConf c : UsersConf.getInstance().getUserConfs()) {
            if (c.isEnable() && c.isSync()) {
                repos.add(newRepository(c));
            }
        }
        return repos;
    }

    private static BimisUser load(User u) throws BimisException {
        if (!u.loadInfo()) {
            return null;
        }
        BimisUser bu = new BimisUser();
        bu.copyInfo(u);
        bu.password = u.getPlainPassword();
        return bu;
    }

    public static BimisUser getInfo(Long userid) throws BimisException {
        User u = primary();
        u.setUserID(userid.intValue());
        return load(u);
    }

    public static BimisUser getInfoforCode(String usercode) throws BimisException {
        User u = primary();
        u.setUserCode(usercode);
        return load(u);
    }

    /** The user, or null for an unknown one; a wrong password throws code 9999. */
    public static BimisUser getAndVerifyPassword(String usercode, String pwd, String corpcode) throws BimisException {
        User u = primary();
        u.setUserCode(usercode);
        u.setCorpcode(corpcode);
        BimisUser bu = load(u);
        if (bu != null && !u.verifyPassword(pwd)) {
            throw new BimisException("9999", "密码错误！");
        }
        return bu;
    }

    public static boolean add(BimisUser bu) throws BimisException {
        bu.add();
        return true;
    }

    private User copyTo(User repo) throws BimisException {
        repo.copyInfo(this);
        if (plainPassword != null) {
            repo.setPlainPassword(plainPassword);
        }
        return repo;
    }

    public void add() throws BimisException {
        for (User repo : syncRepositories()) {
            copyTo(repo).add();
            if (userID == 0) {
                userID = repo.getUserID();
                plainPassword = password = getInfo(Long.valueOf(userID)).password;
            }
        }
    }

    public void update() throws BimisException {
        for (User repo : syncRepositories()) {
            copyTo(repo).update();
        }
    }

    public void delete() throws BimisException {
        for (User repo : syncRepositories()) {
            copyTo(repo).delete();
        }
    }

    /** Brings every other synced repository in line with this user: updated where it is known, added where not. */
    public void sync() throws BimisException {
        List<UserConf> confs = UsersConf.getInstance().getUserConfs();
        for (UserConf c : confs.subList(1, confs.size())) {
            if (!c.isEnable() || !c.isSync()) {
                continue;
            }
            User probe = newRepository(c);
            probe.setUserID(userID);
            probe.setUserCode(userCode);
            probe.setCorpcode(corpcode);
            User repo = copyTo(newRepository(c));
            if (plainPassword == null && password != null) {
                repo.setPlainPassword(password);
            }
            if (probe.loadInfo()) {
                repo.update();
            } else {
                repo.add();
            }
        }
    }

    public String getMailAddress() {
        return getEmail();
    }

    public String getPlainPassword() throws BimisException {
        return plainPassword != null ? plainPassword : password;
    }

    public void setPlainPassword(String plainPassword) throws BimisException {
        this.plainPassword = plainPassword;
    }

    public boolean verifyPassword(String pwd) {
        return pwd != null && pwd.equals(password);
    }

    public boolean loadInfo() throws BimisException {
        User u = primary();
        u.copyInfo(this);
        BimisUser bu = load(u);
        if (bu == null) {
            return false;
        }
        copyInfo(bu);
        password = bu.password;
        return true;
    }
}
