/*
 * Parses one product license from a JSON string and checks caller-supplied values against it. The
 * constructor fills the fields through getLicense, and the getters only read them back. isExpire
 * decodes each argument with DecodePasswd, compares license number and software, then checks the
 * date for trial licenses or MAC and IP for genuine ones.
 */
package com.zallarix.security.product;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.sf.json.JSONObject;

public class License {
  private String LICENSINGCOMPANIES;//授权客户名称
  private String LICENSEDSOFTWARE;//授权软件 product
  private String LICENSENUMBER;//授权码 sn
  private String TYPE;//授权类型(服务器/用户) 
  private String STATE;//授权状态(试用/正式) 
  private Date ISSUEDATE;//颁发日期 
  private Date EXPIREDATE;//过期日期 
  private Integer USERNUMBER;//用户数量
  private String MACADDRESS;//网卡地址
  private String IPADDRESS;//IP地址
  
  public License(String licenseInfo) throws Exception {
	  getLicense(licenseInfo);
  }
  
  private void getLicense(String licenseInfo) throws Exception {
	  // Input without a '{' leaves every field null and throws nothing.
	  if (licenseInfo != null && licenseInfo.trim().indexOf("{") > -1){
	      JSONObject jsonObject = JSONObject.fromObject(licenseInfo);
	      Map<String, Object> mapJson = JSONObject.fromObject(jsonObject);
		  this.LICENSINGCOMPANIES = (String)mapJson.get("LICENSINGCOMPANIES");
		  this.LICENSEDSOFTWARE = (String)mapJson.get("LICENSEDSOFTWARE");
		  this.LICENSENUMBER = (String)mapJson.get("LICENSENUMBER");
		  this.TYPE = (String)mapJson.get("TYPE");
		  this.STATE = (String)mapJson.get("STATE");
		  String timestr = (String)mapJson.get("ISSUEDATE");
	      DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	      ISSUEDATE = null;
	      // A value that does not split into exactly three dash-separated parts leaves the date
	      // null.
	      if(timestr.split("[-]").length == 3){
	    	  ISSUEDATE = sdf.parse(timestr);
	      }
	      timestr = (String)mapJson.get("EXPIREDATE");
		  EXPIREDATE = null;
	      if(timestr.split("[-]").length == 3){
	    	  EXPIREDATE = sdf.parse(timestr);
	      }
	      timestr = (String)mapJson.get("USERNUMBER");
		  // The user count is read as a JSON string and converted, so a non-numeric value throws
		  // NumberFormatException out of the constructor.
		  USERNUMBER = Integer.parseInt(timestr);
		  this.MACADDRESS = (String)mapJson.get("MACADDRESS");
		  this.IPADDRESS = (String)mapJson.get("IPADDRESS");
	  }
	}

  /**
   * Returns true unless a check passes, so false means the license is accepted. All four arguments
   * arrive encoded, and the decoded values are compared ignoring case.
   */
  public boolean isExpire(String LicenseNumber,String LicenseSoftware,String mac,String ip){
	  boolean result = true;
	  String ls_LicenseNumber = DecodePasswd(LicenseNumber);
	  String ls_LicenseSoftware = DecodePasswd(LicenseSoftware);
	  String ls_mac = DecodePasswd(mac);
	  String ls_ip = DecodePasswd(ip);
	  
	  if(ls_LicenseNumber.equalsIgnoreCase(getLICENSENUMBER()) && ls_LicenseSoftware.equalsIgnoreCase(getLICENSEDSOFTWARE())){
		  if(this.STATE.equalsIgnoreCase("trial")){ //验证时间
			  // A result below 1 means now is at or before the expiry date, so a trial is accepted
			  // up to its expiry instant.
			  if (new Date().compareTo(getEXPIREDATE())<1) 
				  result = false;
		  }else if(this.STATE.equalsIgnoreCase("genuine")) { //验证mac and ip
			  // Genuine licenses skip the date and need both the MAC and the IP to match.
			  if(getMACADDRESS().equalsIgnoreCase(ls_mac) && getIPADDRESS().equalsIgnoreCase(ls_ip)) {
				  System.out.println("product regedit is successful!");
				  result = false;
			  }
		  }
	  }

      return result;
	  
  }
  
  public String getLICENSINGCOMPANIES() {
	return LICENSINGCOMPANIES;
  }

  public String getLICENSEDSOFTWARE() {
	return LICENSEDSOFTWARE;
  }

  public String getLICENSENUMBER() {
	return LICENSENUMBER;
  }
  public String getTYPE() {
	return TYPE;
  }
  public String getSTATE() {
	return STATE;
  }
  public Date getISSUEDATE() {
	return ISSUEDATE;
  }
  public Date getEXPIREDATE(){
	return EXPIREDATE;
  }

  public Integer getUSERNUMBER() {
	return USERNUMBER;
  }

  public String getMACADDRESS() {
	return MACADDRESS;
  }
  
  public String getIPADDRESS() {
	  return IPADDRESS;
  }
  /******************************************************************************* 
   * 字符解密
   * @param v 密文
   * @return 解密后的字符串, 空输入返回 ""
   */
  private String DecodePasswd(String v) {
      String result = new String();
      String charset = new String();
       
      if (v != null && v.length() != 0) {
          int  key_long;
          int  source_index;
          int  ke;
          char ch_1;
           
          charset = "zxcvbnm,./asdfghjkl;'qwertyuiop[]\\1234567890-=` ZXCVBNM<>?:LKJHGFDSAQWERTYUIOP{}|+_)(*&^%$#@!~";
           
          // 奇数长度时补一位, 使字符成对
          if (v.length() % 2 == 1) {
              v = v + "?";
          }
          key_long = v.length() / 2;
          result = "";
          // Each pair of input characters gives one output character: the first is XORed with the
          // index of the second in charset. For example, a second character at index 3 turns 'A'
          // (65) into 65^3=66, 'B'. A second character not found in charset gives index -1.
          for (int i = 0; i <= key_long - 1; i++) {
              ke     = charset.indexOf(v.charAt(i * 2 + 1));
              ch_1   = v.charAt(i *2);
              result = result + (char)( ch_1 ^ ke);
          }
          // The output is cut at the first character with code 1, unless that character comes
          // first, in which case the whole string is returned.
          source_index = result.indexOf(1);
          if (source_index > 0)
              return result.substring(0, source_index);
          else
              return result;
      } else {
          return "";
      }
  }
  
}
