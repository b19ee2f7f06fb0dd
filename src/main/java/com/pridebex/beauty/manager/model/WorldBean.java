/*
 * Wraps a single CountryBean that is read and replaced through its getter and setter.
 */
package com.pridebex.beauty.manager.model;

public class WorldBean {
    private CountryBean ChinaAddress;

    public CountryBean getChinaAddress() {
        return ChinaAddress;
    }

    public void setChinaAddress(CountryBean china) {
        this.ChinaAddress = china;
    }
}
