/*
 * Carries one board's settings as eighteen string fields, filled and read only through matching
 * getter and setter pairs. Nothing is parsed, defaulted or validated: every value, including the
 * levels, flags and page size, comes in and goes out as the exact text given, and a new instance
 * holds null in every field.
 */
package com.selnetix.kaffapoint.model;

/**
 * 카페소식 게시판 관련 모델
 * */
public class BoardBean {

    /**
     * These fields have no access modifier, so classes in this package can read or change them
     * directly without going through the setters.
     */
    String idx,
    cp_code,
    board_name,
    board_type,
    auth_level,
    write_level,
    view_level,
    modify_level,
    delete_level,
    reply_write_level,
    allow_reply,
    allow_report,
    allow_recommend,
    allow_add_image,
    page_size,
    use_type,
    is_open,
    description
    ;

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getBoard_type() {
        return board_type;
    }

    public void setBoard_type(String board_type) {
        this.board_type = board_type;
    }

    /**
     * The level fields (auth, write, view, modify, delete, reply_write) are plain strings;
     * comparing them as numbers needs parsing first, since as text "10" sorts before "9".
     */
    public String getAuth_level() {
        return auth_level;
    }

    public void setAuth_level(String auth_level) {
        this.auth_level = auth_level;
    }

    public String getWrite_level() {
        return write_level;
    }

    public void setWrite_level(String write_level) {
        this.write_level = write_level;
    }

    public String getView_level() {
        return view_level;
    }

    public void setView_level(String view_level) {
        this.view_level = view_level;
    }

    public String getModify_level() {
        return modify_level;
    }

    public void setModify_level(String modify_level) {
        this.modify_level = modify_level;
    }

    public String getDelete_level() {
        return delete_level;
    }

    public void setDelete_level(String delete_level) {
        this.delete_level = delete_level;
    }

    public String getReply_write_level() {
        return reply_write_level;
    }

    public void setReply_write_level(String reply_write_level) {
        this.reply_write_level = reply_write_level;
    }

    /**
     * The allow_* flags are stored exactly as given with no mapping to boolean, so callers decide
     * which text counts as enabled and must allow for null.
     */
    public String getAllow_reply() {
        return allow_reply;
    }

    public void setAllow_reply(String allow_reply) {
        this.allow_reply = allow_reply;
    }

    public String getAllow_report() {
        return allow_report;
    }

    public void setAllow_report(String allow_report) {
        this.allow_report = allow_report;
    }

    public String getAllow_recommend() {
        return allow_recommend;
    }

    public void setAllow_recommend(String allow_recommend) {
        this.allow_recommend = allow_recommend;
    }

    public String getAllow_add_image() {
        return allow_add_image;
    }

    public void setAllow_add_image(String allow_add_image) {
        this.allow_add_image = allow_add_image;
    }

    /**
     * page_size is text; Integer.parseInt throws NumberFormatException on null, empty or
     * non-numeric input, so callers should guard before using it as a count.
     */
    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
