/*
 * getDepartVoData parses the reply with the shared Gson into a new object and ignores the
 * receiver. The capitalised field names Result and Name are matched to the JSON keys of the same
 * names.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply of dept?id=: one department.
 */
public class DepartmentVo {

    private DeptVo Result;

    public DepartmentVo getDepartVoData(String result) {
        return GsonUtils.getGson().fromJson(result, DepartmentVo.class);
    }

    /**
     * This is null when the reply carries no Result.
     */
    public DeptVo getResult() {
        return Result;
    }

    public static class DeptVo {
        private String Name;

        public String getName() {
            return Name;
        }
    }
}
