/*
 * Holds one plan row as a bean whose public fields mirror the columns of PlanDao, which reads and
 * writes them through the getters and setters.
 */
package com.mivoto.ruili.entity;

/**
 * A sport plan: a goal of one sport type for one account, stored by PlanDao in table "PLAN".
 */
public class Plan {
    /**
     * A boxed Long, so it can be null. PlanDao treats a null id as an unsaved plan and lets the
     * database assign one on insert.
     */
    public Long id;
    public String account;
    public int type;
    public int goal;
    public String time;

    public Plan() {
    }

    public Plan(Long id, String account, int type, int goal, String time) {
        this.id = id;
        this.account = account;
        this.type = type;
        this.goal = goal;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
