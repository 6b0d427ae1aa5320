/*
 * Wraps an ArticleDetail found under the JSON key datas, alongside the error field inherited from
 * BaseResponse.
 */
package app.response;

import app.model.ArticleDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleDetailResponse extends BaseResponse implements Serializable {

    @SerializedName("datas")
    private ArticleDetail detail;

    public ArticleDetail getDetail() {
        return detail;
    }
}
