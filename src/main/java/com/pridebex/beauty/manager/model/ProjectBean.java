/*
 * Project entry with projectId, projectNumber and projectName.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ProjectBean implements BaseModel {

    public int projectId;
    public int projectNumber;
    public String projectName;

}
