package com.norrolin.hjbox.model;

/**
 * Pairs a stored row's id with its local file link, for deleting checked rows.
 */
public class DlinkModel {

    private Long id;
    private String localLink;

    public DlinkModel(Long id, String localLink) {
        this.id = id;
        this.localLink = localLink;
    }

    public Long getId() {
        return id;
    }

    public String getLocalLink() {
        return localLink;
    }
}
