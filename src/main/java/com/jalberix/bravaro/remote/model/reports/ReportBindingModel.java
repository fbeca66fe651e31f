/*
 * A mutable holder for the five binding lists of a report template, filled through the constructor
 * and changed through the setters. Units and unit groups are held as Long ids, and geofences and
 * geofence groups as Strings.
 */
package com.jalberix.bravaro.remote.model.reports;

import java.util.List;

/**
 * The objects a report template is bound to, read from the "bind" and "bindGr" parts of its
 * parameters; a binding the template does not name stays null.
 */
public class ReportBindingModel {
    private List<Long> unitBindings;
    private List<Long> groupBindings;
    private List<Long> unitsByGroupBinding;
    private List<String> geoFencesBinding;
    private List<String> geoFencesGroupBinding;

    /**
     * The lists are stored as given, not copied, so later changes the caller makes to them show
     * through the getters, and a null stays null.
     */
    public ReportBindingModel(List<Long> unitBindings, List<Long> groupBindings, List<Long> unitsByGroupBinding,
                              List<String> geoFencesBinding, List<String> geoFencesGroupBinding) {
        this.unitBindings = unitBindings;
        this.groupBindings = groupBindings;
        this.unitsByGroupBinding = unitsByGroupBinding;
        this.geoFencesBinding = geoFencesBinding;
        this.geoFencesGroupBinding = geoFencesGroupBinding;
    }

    /**
     * Getters return the stored list itself, so changing it changes this model.
     */
    public List<Long> getUnitBindings() { return unitBindings; }
    public void setUnitBindings(List<Long> unitBindings) { this.unitBindings = unitBindings; }

    public List<Long> getGroupBindings() { return groupBindings; }
    public void setGroupBindings(List<Long> groupBindings) { this.groupBindings = groupBindings; }

    public List<Long> getUnitsByGroupBinding() { return unitsByGroupBinding; }
    public void setUnitsByGroupBinding(List<Long> unitsByGroupBinding) { this.unitsByGroupBinding = unitsByGroupBinding; }

    public List<String> getGeoFencesBinding() { return geoFencesBinding; }
    public void setGeoFencesBinding(List<String> geoFencesBinding) { this.geoFencesBinding = geoFencesBinding; }

    public List<String> getGeoFencesGroupBinding() { return geoFencesGroupBinding; }
    public void setGeoFencesGroupBinding(List<String> geoFencesGroupBinding) { this.geoFencesGroupBinding = geoFencesGroupBinding; }
}
