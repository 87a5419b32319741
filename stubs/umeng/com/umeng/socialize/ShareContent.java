// Stand-in for UMeng Share's share content holder: the app only creates it.
package com.umeng.socialize;

public class ShareContent {
}
