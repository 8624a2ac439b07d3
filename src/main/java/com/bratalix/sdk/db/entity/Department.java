/*
 * Plain holder of a department's id, name and type, with getters and setters; UserDbHelper writes
 * these to its department table and reads them back in id order.
 */
package com.bratalix.sdk.db.entity;

/** A department of the garden; type 2 is a class. */
public class Department {

    private Long departmentId;
    private String name;
    private Integer type;

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
