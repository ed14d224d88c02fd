/*
 * Fetches the main list in two requests. The first returns an envelope whose data field holds the
 * list's address, and loadDataList fetches that address and parses it into DataEntity objects. The
 * observer delivers an untyped Object, so each result is turned back into JSON with gson and
 * parsed into the target type. A non-empty list goes to the view's ListData.
 */
package com.seldelix.new_tool_117.ui.mime.main;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.seldelix.new_tool_117.entitys.DataEntity;
import com.seldelix.new_tool_117.entitys.VtbBaseResult;
import com.viterbi.common.base.BaseCommonPresenter;
import com.viterbi.common.exception.ApiException;
import com.viterbi.common.net.BaseObserver;
import com.viterbi.common.utils.ToastUtils;

import java.util.List;

public class MainPresenterImpl extends BaseCommonPresenter<MainView> implements MainPresenter {

    public MainPresenterImpl(MainView view) {
        super(view);
    }

    @Override
    public void loadOssUrl() {
        // First request returns the OSS url of the data list
        request(apiService.getByUrl("http://resource.example-vendor.example/data/getOssUrlByDataId?dataId=MKMYDCEQ982651324405657600"), new BaseObserver() {


            @Override
            public void onSuccess(Object result) {
                VtbBaseResult vtbBaseResult = gson.fromJson(
                        gson.toJson(result), VtbBaseResult.class);

                // 10000 is the success code; any other code shows the server's msg, or a fixed
                // fallback text when msg is empty.
                if (vtbBaseResult.getCode() == 10000) {
                    // The data field's string form is used directly as the address for the second
                    // request.
                    loadDataList(vtbBaseResult.getData().toString());
                } else {
                    ToastUtils.showToast(StringUtils.isEmpty(vtbBaseResult.getMsg()) ? "数据请求失败,请重新打开app" : vtbBaseResult.getMsg());
                }

            }

            @Override
            public void onError(ApiException error) {
                // Error handling is left to BaseObserver's default.
                super.onError(error);
            }

        });

    }

    public void loadDataList(String ossUrl) {
        request(apiService.getByUrl(ossUrl), new BaseObserver() {
            @Override
            public void onSuccess(Object result) {
                List<DataEntity> listdata = gson.fromJson(
                        gson.toJson(result),
                        new TypeToken<List<DataEntity>>() {
                        }.getType());
                // A null or empty list never reaches the view, and no message is shown.
                if (listdata!=null&&listdata.size()>0){
                    view.ListData(listdata);
                }

            }

            @Override
            public void onError(ApiException error) {
                super.onError(error);
            }
        });


    }

}
