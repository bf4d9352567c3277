// Stand-in for the super player's SuperPlayerUtil (Tencent LiteAV player kit); the app only extends it.
package com.tencent.liteav.demo.play.utils;

public class SuperPlayerUtil {
}
