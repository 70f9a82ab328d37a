/*
 * Serializable key made of two Long fields and compared by value, so it can act as an identifier
 * in hash-based collections.
 */
package com.valbetor.bimis.pcmc.pm;

import java.io.Serializable;
import java.util.Objects;

/**
 * pcmc_infodesc 的主键：公告ID与用户ID
 */
public class PcmcInfoDescPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long infoid;

    private Long userid;

    public Long getInfoid() {
        return infoid;
    }

    public void setInfoid(Long infoid) {
        this.infoid = infoid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public boolean equals(Object other) {
        // instanceof also rejects null, so no separate null check is needed. Objects.equals lets
        // either part be null, and two nulls match.
        return other instanceof PcmcInfoDescPK && Objects.equals(infoid, ((PcmcInfoDescPK) other).infoid)
                && Objects.equals(userid, ((PcmcInfoDescPK) other).userid);
    }

    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the two methods consistent.
        return Objects.hash(infoid, userid);
    }
}
