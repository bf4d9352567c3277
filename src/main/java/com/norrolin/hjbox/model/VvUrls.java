/*
 * Holds four strings under the keys v3, v5, v7 and vm3u8, each null until its setter runs; the
 * class only stores and returns them, without checking their contents.
 */
package com.norrolin.hjbox.model;

public class VvUrls {
    private String v3;
    private String v5;
    private String v7;
    private String vm3u8;

    public String getVm3u8() {
        return vm3u8;
    }

    public void setVm3u8(String vm3u8) {
        this.vm3u8 = vm3u8;
    }

    public String getV3() {
        return v3;
    }

    public void setV3(String v3) {
        this.v3 = v3;
    }

    public String getV5() {
        return v5;
    }

    public void setV5(String v5) {
        this.v5 = v5;
    }

    public String getV7() {
        return v7;
    }

    public void setV7(String v7) {
        this.v7 = v7;
    }
}
