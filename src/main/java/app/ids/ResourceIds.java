/*
 * Holds integer resource identifiers as public static fields that callers read through the class
 * name. The fields are not final, so any code can reassign them at runtime, and reads are not
 * inlined as compile-time constants.
 */
package app.ids;

// Generated resource identifiers
public abstract class ResourceIds 
{
   /**
    * Upper A through G run from 2131296297 to 2131296303, directly continuing the lower-case run
    * that ends at 2131296296.
    */
   public static int resourceIdUpperA = 2131296297;
   public static int resourceIdUpperB = 2131296298;
   public static int resourceIdUpperC = 2131296299;
   public static int resourceIdUpperD = 2131296300;
   public static int resourceIdUpperE = 2131296301;
   public static int resourceIdUpperF = 2131296302;
   public static int resourceIdUpperG = 2131296303;
   
   /**
    * A separate block begins here, and H through L step by one up to 2131296895.
    */
   public static int resourceIdUpperH = 2131296891;
   public static int resourceIdUpperI= 2131296892;
   public static int resourceIdUpperJ = 2131296893;
   public static int resourceIdUpperK = 2131296894;
   public static int resourceIdUpperL = 2131296895;
   /**
    * Jumps by three from L, so 2131296896 and 2131296897 are not assigned in this class.
    */
   public static int resourceIdUpperM= 2131296898;
   public static int resourceIdUpperN = 2131296899;
   /**
    * Skips 2131296900, so N and O differ by two.
    */
   public static int resourceIdUpperO = 2131296901;
   public static int resourceIdUpperP = 2131296902;
   public static int resourceIdUpperQ = 2131296903;
   
   /**
    * Lower a through z take the 26 values 2131296271 to 2131296296, so each id is 2131296271 plus
    * the letter's alphabet index; e, at index 4, gives 2131296275.
    */
   public static int resourceIdLowerA = 2131296271;
   public static int resourceIdLowerB = 2131296272;
   public static int resourceIdLowerC = 2131296273;
   public static int resourceIdLowerD = 2131296274;
   public static int resourceIdLowerE = 2131296275;
   public static int resourceIdLowerF = 2131296276;
   public static int resourceIdLowerG = 2131296277;
   public static int resourceIdLowerH = 2131296278;
   public static int resourceIdLowerI = 2131296279;
   public static int resourceIdLowerJ = 2131296280;
   public static int resourceIdLowerK = 2131296281;
   public static int resourceIdLowerL = 2131296282;
   public static int resourceIdLowerM = 2131296283;
   public static int resourceIdLowerN = 2131296284;
   public static int resourceIdLowerO = 2131296285;
   public static int resourceIdLowerP = 2131296286;
   public static int resourceIdLowerQ = 2131296287;
   public static int resourceIdLowerR = 2131296288;
   public static int resourceIdLowerS = 2131296289;
   public static int resourceIdLowerT = 2131296290;
   public static int resourceIdLowerU = 2131296291;
   public static int resourceIdLowerV = 2131296292;
   public static int resourceIdLowerW = 2131296293;
   public static int resourceIdLowerX = 2131296294;
   public static int resourceIdLowerY = 2131296295;
   public static int resourceIdLowerZ = 2131296296;
}
