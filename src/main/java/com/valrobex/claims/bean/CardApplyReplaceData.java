/*
 * Keeps one shared, lazily created object holding the card apply response, the card replace
 * response and a personal photo file name. Callers reach it through getInstance; clearData and
 * setInstance swap the static instance, so references obtained earlier still point at the old
 * object. The response getters create empty responses on first use, and getCardApplyData builds
 * the nested bean chain when a link is missing, so callers can write into the result directly.
 */
package com.valrobex.claims.bean;

import com.valrobex.claims.response.CheckApplyCardInfoResponse;
import com.valrobex.claims.response.ReplaceInfoDataResponse;
import com.valrobex.claims.response.ReplaceInfoResponse;

public class CardApplyReplaceData {

    private static CardApplyReplaceData instance = null;
    private ReplaceInfoResponse<CheckApplyCardInfoResponse> cardApply;//申请的卡信息
    private ReplaceInfoDataResponse<CardChanged> cardReplace;//更换的卡信息

    private String personalPhotoName;

    private CardApplyReplaceData() {
        super();
    }

    public static CardApplyReplaceData getInstance() {
        if (instance == null) {
            instance = new CardApplyReplaceData();
        }
        return instance;
    }

    public static void setInstance(CardApplyReplaceData instance) {
        CardApplyReplaceData.instance = instance;
    }

    /**
     * Only the static reference changes; the object this is called on keeps its data, so fetch
     * getInstance again afterwards.
     */
    public void clearData() {
        instance = new CardApplyReplaceData();
    }

    public void setCardApply(ReplaceInfoResponse<CheckApplyCardInfoResponse> cardApply) {
        this.cardApply = cardApply;
    }

    public ReplaceInfoResponse<CheckApplyCardInfoResponse> getCardApply() {
        if (cardApply == null)
            return cardApply = new ReplaceInfoResponse<CheckApplyCardInfoResponse>();
        else
            return cardApply;
    }

    public void setCardReplace(ReplaceInfoDataResponse<CardChanged> cardReplace) {
        this.cardReplace = cardReplace;
    }

    public ReplaceInfoDataResponse<CardChanged> getCardReplace() {
        if (cardReplace == null)
            return cardReplace = new ReplaceInfoDataResponse<CardChanged>();
        else
            return cardReplace;
    }

    public CardApplyBean getCardApplyData() {
        // If resData or its cardapply is missing, a new response and a new empty CardApplyBean are
        // set, even when only the bean was absent.
        if (getCardApply() == null || getCardApply().getResData() == null || getCardApply().getResData().getCardapply() == null) {
            getCardApply().setResData(new CheckApplyCardInfoResponse());
            getCardApply().getResData().setCardapply(new CardApplyBean());
        }
        return getCardApply().getResData().getCardapply();
    }

    /**
     * 个人照片文件名
     */
    public String getPersonalPhotoName() {
        return personalPhotoName;
    }

    public void setPersonalPhotoName(String personalPhotoName) {
        this.personalPhotoName = personalPhotoName;
    }
}
