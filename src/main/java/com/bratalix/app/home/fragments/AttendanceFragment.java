/*
 * One tab of a class's attendance day, shown as a list of names. names is rebuilt from list by
 * index, and selectMap records ticks by the same row position. That lets makeUpAttendance map
 * positions back to users, but only while list is unchanged, which is why showData clears the
 * ticks each time. Only the absent tab gets multiple choice, the click listener and the make-up
 * button.
 */
package com.bratalix.app.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratalix.app.base.BaseFragment;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.Utils;
import com.bratalix.sdk.db.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of one tab of a class's day: type 1 present, 2 absent, 3 on leave. On the absent
 * tab children can be ticked and sent as make-up attendance; the host hears of every tick through
 * OnSelectedListener and reloads the day on ClassAttendanceEvent UPDATE_ATTENDANCE_SUCCESS.
 */
public class AttendanceFragment extends BaseFragment {

    public interface OnSelectedListener {
        void onSelected(Map<Integer, Boolean> selectMap);
    }

    private static final int TYPE_ABSENT = 2;

    private int type;
    private Long date;
    /**
     * Replaced by the constructor or changeData; index i here is row i of the list view.
     */
    private List<User> list = new ArrayList<User>();
    private final List<String> names = new ArrayList<String>();
    /**
     * Row position to ticked state; unticked rows stay in the map with false.
     */
    private final Map<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();
    private ListView listView;
    private View emptyView;
    private ArrayAdapter<String> adapter;

    /**
     * An empty constructor lets the framework re-create the fragment; fields then keep their
     * defaults: type 0, no date and an empty list.
     */
    public AttendanceFragment() {
    }

    public AttendanceFragment(int type, List<User> list, Long date) {
        this.type = type;
        this.list = list;
        this.date = date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        listView = (ListView) view.findViewById(R.id.lv_children);
        emptyView = view.findViewById(R.id.tv_empty);
        boolean absent = type == TYPE_ABSENT;
        adapter = new ArrayAdapter<String>(getActivity(), absent ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        if (absent) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In multiple-choice mode the list toggles the row before this listener runs,
                    // so isItemChecked already gives the new state.
                    selectMap.put(position, listView.isItemChecked(position));
                    // The host is told only if it implements OnSelectedListener, and it receives
                    // the live map, not a copy.
                    if (getActivity() instanceof OnSelectedListener) {
                        ((OnSelectedListener) getActivity()).onSelected(selectMap);
                    }
                }
            });
            View makeUp = view.findViewById(R.id.btn_make_up);
            makeUp.setVisibility(View.VISIBLE);
            makeUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeUpAttendance();
                }
            });
        }
        showData();
        return view;
    }

    /** Shows the children of the day; the ticks are dropped. */
    public void changeData(Long date, List<User> data) {
        this.date = date;
        this.list = data;
        // Before onCreateView there is no view to fill, so the data is only stored; onCreateView
        // shows it later.
        if (listView != null) {
            showData();
        }
    }

    private void showData() {
        names.clear();
        for (User user : list) {
            names.add(Utils.getCombinedName(user));
        }
        selectMap.clear();
        // Clears the list's own checks too, so they stay in step with the emptied selectMap.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void makeUpAttendance() {
        List<Long> userIds = new ArrayList<Long>();
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            // Skips rows that were ticked and then unticked. For ticks on rows 0 and 2 followed by
            // an untick of 2, the map is {0:true, 2:false}, and only the id of list[0] is sent.
            if (entry.getValue()) {
                userIds.add(list.get(entry.getKey()).getUserId());
            }
        }
        // With nothing ticked, no request is sent.
        if (userIds.isEmpty()) {
            showToast("请先选择要补考勤的幼儿");
            return;
        }
        getService().getAttendanceManager().makeUpAttendance(date, userIds);
    }
}
