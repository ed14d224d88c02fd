/*
 * Main view contract; ListData receives the non-empty list parsed by the presenter.
 */
package com.seldelix.new_tool_117.ui.mime.main;

import com.seldelix.new_tool_117.entitys.DataEntity;
import com.viterbi.common.base.BaseView;

import java.util.List;

public interface MainView extends BaseView {

    void ListData(List<DataEntity> listdata);
}
