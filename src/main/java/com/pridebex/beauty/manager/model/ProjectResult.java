/*
 * Project result holding JSON text, names and ids strings, and a map from Integer key to
 * ProjectVo.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.Map;

public class ProjectResult implements BaseModel {

   public String projectJson;
   public String names;
   public String ids;
   public Map<Integer,ProjectVo> mapData;
}
