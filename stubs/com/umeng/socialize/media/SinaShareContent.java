// Stand-in for the Umeng social SDK 4.x (not served): share content holder, see BaseShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
