/*
 * Stand-in for andzu's (com.canakkoca.andzu, not served) app log entity: one message the app logged through
 * its AppLogger, stored by AppLogDao in greenDAO.
 */
package com.canakkoca.andzu.base;

import java.io.Serializable;

public class AppLog implements Serializable {
    private Long id;
    private Long date;
    private String tag;
    private String level;
    private String description;
    private String type;

    public AppLog() {
    }

    public AppLog(Long id, Long date, String tag, String level, String description, String type) {
        this.id = id;
        this.date = date;
        this.tag = tag;
        this.level = level;
        this.description = description;
        this.type = type;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    /** Milliseconds since the epoch. */
    public Long getDate() { return date; }
    public void setDate(Long date) { this.date = date; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    /** LOW, MEDIUM or HIGH. */
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** INFO, ERROR, DEBUG, VERBOSE or WARN. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
