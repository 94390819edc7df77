/*
 * Unit tests build licences from a JSON string and encode the caller's values as enc shows. They
 * check that the getters return parsed values and that isExpire follows the expiry date for a
 * trial state and the MAC and IP for a genuine state. In both states the number and software must
 * match.
 */
package com.zallarix.security.product;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class LicenseTest {
  private static final String MAC = "00-1A-2B-3C-4D-5E", IP = "192.168.1.10";

  /**
   * Only STATE and EXPIREDATE vary, so every test compares against SN-1, Widget, MAC and IP.
   */
  private static License licence(String state, String expire) throws Exception {
    return new License("{\"LICENSINGCOMPANIES\":\"Acme\",\"LICENSEDSOFTWARE\":\"Widget\","
        + "\"LICENSENUMBER\":\"SN-1\",\"TYPE\":\"server\",\"STATE\":\"" + state + "\","
        + "\"ISSUEDATE\":\"2026-01-02\",\"EXPIREDATE\":\"" + expire + "\",\"USERNUMBER\":\"25\","
        + "\"MACADDRESS\":\"" + MAC + "\",\"IPADDRESS\":\"" + IP + "\"}");
  }

  /** Encodes as a caller does: each character followed by the key 'z', which leaves it as it is. */
  private static String enc(String plain) {
    StringBuilder sb = new StringBuilder();
    // For example "ab" becomes "azbz".
    for (char c : plain.toCharArray()) sb.append(c).append('z');
    return sb.toString();
  }

  private static boolean expired(License l, String number, String software, String mac, String ip) {
    return l.isExpire(enc(number), enc(software), enc(mac), enc(ip));
  }

  @Test
  public void readsLicenceFields() throws Exception {
    License l = licence("trial", "2027-03-04");
    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    assertEquals("Acme", l.getLICENSINGCOMPANIES());
    assertEquals("Widget", l.getLICENSEDSOFTWARE());
    assertEquals("SN-1", l.getLICENSENUMBER());
    assertEquals("server", l.getTYPE());
    assertEquals("trial", l.getSTATE());
    // Dates come back as Date values, so each is compared with the same day parsed using the
    // yyyy-MM-dd pattern.
    assertEquals(day.parse("2026-01-02"), l.getISSUEDATE());
    assertEquals(day.parse("2027-03-04"), l.getEXPIREDATE());
    assertEquals(Integer.valueOf(25), l.getUSERNUMBER());
    assertEquals(MAC, l.getMACADDRESS());
    assertEquals(IP, l.getIPADDRESS());

    // Text that is not JSON does not make the constructor throw; the getters return null instead.
    License empty = new License("not a licence");
    assertNull(empty.getLICENSENUMBER());
    assertNull(empty.getEXPIREDATE());
    assertNull(empty.getUSERNUMBER());
  }

  @Test
  public void trialIsCheckedByExpiryDate() throws Exception {
    // A trial with a future expiry passes even with empty MAC and IP, while a past expiry fails
    // even though they match.
    assertFalse(expired(licence("trial", "2999-12-31"), "SN-1", "Widget", "", ""));
    assertTrue(expired(licence("trial", "2000-01-01"), "SN-1", "Widget", MAC, IP));
  }

  @Test
  public void genuineIsCheckedByMacAndIp() throws Exception {
    License l = licence("genuine", "2000-01-01");
    // Number, software and MAC match here regardless of case, and a genuine licence ignores the
    // past expiry date.
    assertFalse(expired(l, "sn-1", "WIDGET", MAC.toLowerCase(), IP));
    assertTrue(expired(l, "SN-1", "Widget", "00-1A-2B-3C-4D-5F", IP));
    assertTrue(expired(l, "SN-1", "Widget", MAC, "192.168.1.11"));
  }

  @Test
  public void numberAndSoftwareMustMatch() throws Exception {
    License l = licence("trial", "2999-12-31");
    assertTrue(expired(l, "SN-2", "Widget", MAC, IP));
    assertTrue(expired(l, "SN-1", "Gadget", MAC, IP));
    // Plain empty strings, not encoded, count as expired.
    assertTrue(l.isExpire("", "", "", ""));
  }
}
