/*
 * Wraps a list of Property entries, stored and returned as given, null until set.
 */
package com.ixravan.carloan.vo;

import java.util.List;

public class Rept {
    private List<Property> Report;

    public List<Property> getReport() {
        return Report;
    }

    public void setReport(List<Property> report) {
        Report = report;
    }
}
