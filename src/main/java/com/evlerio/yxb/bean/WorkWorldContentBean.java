/*
 * Work-circle post that travels to its detail screen as a Parcelable. The Parcel constructor and
 * writeToParcel handle eleven fields in one fixed order, with the image addresses as a string list
 * between content and address, so both must change together. Only the like flag, like count and
 * comment count have setters. Those are the values that can change on a post already held, such as
 * after a like or a new comment.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 工作圈动态，传给详情页（"WORK_WORLD_CONTENT_BEAN"）
 */
public class WorkWorldContentBean implements Parcelable {
    private String id;              //动态ID
    private String userName;        //发布人姓名
    private String userHeadPic;     //发布人头像
    /**
     * WorkWorldAdapter calls equals("") on it, so the server sends "" rather than leaving it out.
     */
    private String orgName;         //发布人所在公司
    private String createTime;      //发布时间
    private String content;         //内容（HTML）
    private List<String> img;       //图片地址
    private String address;         //位置
    private String isEm;            //是否点赞 0否，1是
    /**
     * Counts are strings, so a like or unlike means parsing, adjusting by one and writing the
     * result back through setEmCount.
     */
    private String emCount;         //点赞数量
    private String commentCount;    //评论数量

    /**
     * There is no public constructor; this protected one reads fields in exactly the order
     * writeToParcel writes them.
     */
    protected WorkWorldContentBean(Parcel in) {
        id = in.readString();
        userName = in.readString();
        userHeadPic = in.readString();
        orgName = in.readString();
        createTime = in.readString();
        content = in.readString();
        // createStringArrayList pairs with writeStringList below; a null list written there reads
        // back as null.
        img = in.createStringArrayList();
        address = in.readString();
        isEm = in.readString();
        emCount = in.readString();
        commentCount = in.readString();
    }

    public static final Creator<WorkWorldContentBean> CREATOR = new Creator<WorkWorldContentBean>() {
        @Override
        public WorkWorldContentBean createFromParcel(Parcel in) {
            return new WorkWorldContentBean(in);
        }

        @Override
        public WorkWorldContentBean[] newArray(int size) {
            return new WorkWorldContentBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public String getIsEm() {
        return isEm;
    }

    /**
     * Used together with setEmCount to flip the like state in place. Keep the two in step, for
     * example isEm "0" to "1" together with emCount "4" to "5".
     */
    public void setIsEm(String isEm) {
        this.isEm = isEm;
    }

    public String getEmCount() {
        return emCount;
    }

    public void setEmCount(String emCount) {
        this.emCount = emCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(userName);
        dest.writeString(userHeadPic);
        dest.writeString(orgName);
        dest.writeString(createTime);
        dest.writeString(content);
        dest.writeStringList(img);
        dest.writeString(address);
        dest.writeString(isEm);
        dest.writeString(emCount);
        dest.writeString(commentCount);
    }
}
