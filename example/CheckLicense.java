/*
 * Reads the licence JSON file named by the first argument as UTF-8 and prints every field the
 * License exposes. It then passes the other four encoded values to isExpire and prints "expired"
 * or "valid".
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import com.zallarix.security.product.License;

/** A caller of the library: reads a licence file and checks four encoded values against it. */
public class CheckLicense {
  public static void main(String[] args) throws Exception {
    // Any count other than five prints the usage and exits with status 2 before any file is read.
    if (args.length != 5) {
      System.err.println("usage: CheckLicense LICENCE.json NUMBER SOFTWARE MAC IP (each value encoded)");
      System.exit(2);
    }
    License l = new License(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"));
    System.out.println("customer: " + l.getLICENSINGCOMPANIES() + ", software: " + l.getLICENSEDSOFTWARE()
        + ", number: " + l.getLICENSENUMBER() + ", type: " + l.getTYPE() + ", state: " + l.getSTATE());
    System.out.println("issued: " + l.getISSUEDATE() + ", expires: " + l.getEXPIREDATE()
        + ", users: " + l.getUSERNUMBER() + ", mac: " + l.getMACADDRESS() + ", ip: " + l.getIPADDRESS());
    System.out.println(l.isExpire(args[1], args[2], args[3], args[4]) ? "expired" : "valid");
  }
}
