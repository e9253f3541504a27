// Stand-in for the Umeng social SDK 4.x (not served): the entity type handed to SnsPostListener.onComplete; here it is always null.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
