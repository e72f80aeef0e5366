/*
 * Read-only pair of integer systolic and diastolic values; the setters are private and only the
 * constructor calls them.
 */
package com.melrenia.zhbpenca;

public class BpInfo {

    private int sbp;
    private int dbp;


    public BpInfo(int sbp, int dbp) {
        setSbp(sbp);
        setDbp(dbp);
    }



    private void setDbp(int dbp) {
        this.dbp = dbp;
    }

    private void setSbp(int sbp) {
        this.sbp = sbp;
    }


    public int getDbp() {
        return dbp;
    }

    public int getSbp() {
        return sbp;
    }



    @Override
    public String toString() {
        // Example output: BpInfo{SBP=140, DBP=90}.
        return "BpInfo{" +
                "SBP=" + sbp +
                ", DBP=" + dbp +
                '}';
    }


}
