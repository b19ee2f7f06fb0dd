/*
 * Address record with getters and setters that Android can pass through a Parcel. writeToParcel
 * flattens the eleven fields, and the Parcel constructor, reached through CREATOR, reads them
 * back. Both sides must list the fields in the same order with matching types, because a Parcel
 * stores values by position and not by name; adding or moving a field on one side only shifts
 * every later read. String fields may be null, since writeString and readString carry null
 * through.
 */
package com.pridebex.beauty.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {
    private String acode;
    private String address;
    private String addressPca;
    private int aid;
    private int area;
    private int city;
    private int defaults;
    private String linktel;
    private int pro;
    private String realname;
    private int uid;

    public String getAcode() {
        return acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressPca() {
        return addressPca;
    }

    public void setAddressPca(String addressPca) {
        this.addressPca = addressPca;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDefaults() {
        return defaults;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.acode);
        dest.writeString(this.address);
        dest.writeString(this.addressPca);
        dest.writeInt(this.aid);
        dest.writeInt(this.area);
        dest.writeInt(this.city);
        dest.writeInt(this.defaults);
        dest.writeString(this.linktel);
        dest.writeInt(this.pro);
        dest.writeString(this.realname);
        dest.writeInt(this.uid);
    }

    /**
     * No-argument constructor for building an address field by field through the setters.
     */
    public AddressBean() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; any mismatch puts values into the
     * wrong fields.
     */
    protected AddressBean(Parcel in) {
        this.acode = in.readString();
        this.address = in.readString();
        this.addressPca = in.readString();
        this.aid = in.readInt();
        this.area = in.readInt();
        this.city = in.readInt();
        this.defaults = in.readInt();
        this.linktel = in.readString();
        this.pro = in.readInt();
        this.realname = in.readString();
        this.uid = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays, so it must stay public static final and keep this name.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
