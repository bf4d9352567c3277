/*
 * Row of the single table that DaoMaster creates, one saved video entry whose type picks the list
 * it appears in, keyed by a boxed id that can be null. Rows can be built empty or in full, and the
 * full constructor takes its arguments in field order.
 */
package com.norrolin.hjbox.model;

public class LocalVInfoModel {

    /**
     * HistoryLoader sorts by this id with the highest first, and the activity deletes rows by it.
     */
    private Long id;//数据id
    /**
     * HistoryLoader matches this against the list type, where the activity uses 0, 1 and 2 for its
     * three lists.
     */
    private int type;//数据类型
    private String vname;//v名称
    private String vvid;//v id
    private String vpic;//v封面
    /**
     * Position and time are stored as text, so any numeric use needs parsing.
     */
    private String vposition;//位置记录
    private String vtime;//时间
    private String vlocallink;//本地地址

    public LocalVInfoModel(Long id, int type, String vname, String vvid, String vpic,
            String vposition, String vtime, String vlocallink) {
        this.id = id;
        this.type = type;
        this.vname = vname;
        this.vvid = vvid;
        this.vpic = vpic;
        this.vposition = vposition;
        this.vtime = vtime;
        this.vlocallink = vlocallink;
    }

    public LocalVInfoModel() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVvid() {
        return vvid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public String getVpic() {
        return vpic;
    }

    public void setVpic(String vpic) {
        this.vpic = vpic;
    }

    public String getVposition() {
        return vposition;
    }

    public void setVposition(String vposition) {
        this.vposition = vposition;
    }

    public String getVtime() {
        return vtime;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }

    public String getVlocallink() {
        return vlocallink;
    }

    public void setVlocallink(String vlocallink) {
        this.vlocallink = vlocallink;
    }


}
