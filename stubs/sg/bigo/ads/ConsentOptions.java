// Stand-in for an ad network's privacy setting: it logs the value it is given.
package sg.bigo.ads;

public enum ConsentOptions { GDPR, CCPA, COPPA }
