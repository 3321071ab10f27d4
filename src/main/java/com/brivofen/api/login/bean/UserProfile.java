/*
 * Profile of the signed-in user as returned by getProfile: identity, contact, shop, VAT and
 * time-zone fields, a discount, and a nested Privilege object holding the user's edit and access
 * settings.
 */
package com.brivofen.api.login.bean;

public class UserProfile {

  public int id;
  public String realName;
  public String username;
  public String cellphone;
  public String phone;
  public String email;
  public String shopName;
  public String address;
  public int languageId;
  public int roleId;
  public int userPositionId;
  public String language;
  public String role;

  public String vatCompany;
  /** 地址 */
  public String vatAddress;
  public int systemTimeZone;
  public int systemSettingTime;
  public String vatId;
  public Privilege privilege;
  public double discount;

  /**
   * Non-static inner class, so each Privilege instance is tied to an enclosing UserProfile; the
   * rights are strings and the working hours are ints.
   */
  public class Privilege {
    public String saleOrderEditability;
    public String productEditability;
    public String priceChangeability;
    public String costPriceAccessibility;
    public String fianceEditability;
    public boolean canGrantPrivileges;
    public int workingTimeStart;
    public int workingTimeEnd;
    public boolean deleted;
  }
}
