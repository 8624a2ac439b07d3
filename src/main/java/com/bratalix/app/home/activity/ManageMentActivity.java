/*
 * Shows a management screen for one garden as three swipeable tabs: today's and weekly attendance,
 * account activation per garden and per class, and class and teacher liveness. initViewPager
 * builds each tab's list with a header view and fires the garden manager requests. Replies come
 * back through the onEventMainThread handlers, which feed the show*Data methods that fill headers,
 * pie charts and list adapters. currentType, set by the tab indicator, decides which requests
 * onRefresh and onLoadMore repeat, using per-tab page counters that reset, advance and roll back.
 * From the activation tab a reminder can be sent to every teacher of a class, by chat message or
 * by server request, and showMsgFlag tallies the results into one summary dialog.
 */
package com.bratalix.app.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.bratalix.app.adapter.ViewPagerAdapter;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.adapter.ManagementActivateAdapter;
import com.bratalix.app.home.adapter.ManagementAttendanceAdapter;
import com.bratalix.app.home.adapter.ManagementVitalityAdapter;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.RoundProgressBar;
import com.bratalix.app.util.TextUtils;
import com.bratalix.app.util.UmengData;
import com.bratalix.app.util.Utils;
import com.bratalix.app.view.HorizontalChatView;
import com.bratalix.app.view.IndicatorLayout;
import com.bratalix.rpc.proto.AttendanceDutyType;
import com.bratalix.rpc.proto.ClassActive;
import com.bratalix.rpc.proto.GardenActiveResponse;
import com.bratalix.rpc.proto.GardenAttendanceInfo;
import com.bratalix.rpc.proto.Liveness;
import com.bratalix.rpc.proto.LivenessType;
import com.bratalix.rpc.proto.PrincipalUser;
import com.bratalix.sdk.event.attendance.ClassActiveEvent;
import com.bratalix.sdk.event.attendance.GardenActiveEvent;
import com.bratalix.sdk.event.attendance.GardenAttendanceEvent;
import com.bratalix.sdk.event.attendance.LivenessEvent;
import com.bratalix.sdk.event.attendance.SendMsgEvent;
import com.bratalix.sdk.utils.CollectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class ManageMentActivity extends BaseActivity implements XListView.IXListViewListener, IndicatorLayout.OnIndicatorChangeListener{
    private String TAG = ManageMentActivity.class.getSimpleName();

    /**
     * Holds the three tab pages in the order attendance, activation, liveness. This order must
     * match mTabs and the index values of currentType used in onRefresh, onLoadMore and onChanged.
     */
    private List<View> mViews = new ArrayList<View>();
    private ViewPagerAdapter mAdapter;
    private String[] mTabs = new String[] {"出勤率", "激活率", "活跃度"};
    private IndicatorLayout mIndicator;
    private ViewPager mViewPager;
    private View attendanceHeadView, activateHeadView, vitalityHeadView;
    private XListView activateListView,vitalityListView,attendanceListView;

    private TextView activate, activateNo, actiTotalNum, activateNum, activatePercent;
    private PieChart activateChart;

    /**
     * One liveness value per class row of the last class-liveness reply, in the same order as
     * classNames, handed to the horizontal bar chart.
     */
    private int[] vitalityPro;

    /**
     * Scale of both round progress bars: a rate in percent is multiplied by 100 before
     * setProgress, so 87.5% becomes 8750 out of 10000 and two decimals survive the int conversion.
     */
    public int MAX = 10000;
    private TextView attTime, attNonum, attendance, attTotalNum, attNum, attPercent;
    private PieChart attChart;
    private TextView attStuNum,attStuNoNum,attStuProV;
    private RoundProgressBar attStuPro;
    private TextView attTeaNum, attTeaNoNum, attTeaProV;
    private RoundProgressBar attTeaPro;
    private HorizontalChatView horView;
    private LinearLayout llView, activatell, vitalityll, attll;
    private RelativeLayout nodata_bg, activateNoDataRl, attNoDataRl;
    private TextView vitality_msg;

    /**
     * Paging state of the activation class list: the page last asked for, in pages of 20, and
     * whether the server reported more. The page resets to 0 on refresh, rises in onLoadMore and
     * falls back by one on a failed reply.
     */
    private int activateCurrentPage = 0;
    private boolean activateMore = false;
    /**
     * Position in activateDatas of the class chosen for a teacher reminder; set by wearIndex and
     * read by onConfirm and showMsgFlag.
     */
    private int wearClassIndex = 0;
    private List<ClassActive> activateDatas = new ArrayList<>();
    private ManagementActivateAdapter activateAdapter;
    /**
     * Backing list of the attendance adapter; showAttendanceData resets it to a single element,
     * and the weekly chart figures travel separately through setData.
     */
    private List<String> attenDatas = new ArrayList<>();
    private ManagementAttendanceAdapter attendanceAdapter;


    /**
     * Paging state of the teacher-liveness list, handled like the activation paging: reset on
     * refresh, advanced on load-more, rolled back on failure.
     */
    private boolean vitalityMore = false;
    private int vitalityCurrentPage = 0;
    private ArrayList<String> classNames = new ArrayList<>();
    private ManagementVitalityAdapter vitalityAdapter;
    private List<Liveness> vitalityDatas = new ArrayList<>();

    /**
     * Tally of one reminder round: whether every send succeeded, the comma-joined nicknames that
     * failed, how many results have arrived, and whether the round has reached its teacher count.
     * showMsgFlag updates them and onConfirm resets the flags once the round is over.
     */
    boolean isAllSuccess = true;
    StringBuffer faildName = new StringBuffer();
    int sendCount = 0;
    boolean isSendFinish = false;

    /**
     * Builds all three tabs, which also sends the first data requests, then sets isActivity, which
     * every event handler checks before touching views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managerment_activity);
        findViewById(R.id.ll_left).setOnClickListener(this);
        initViewPager();
        isActivity = true;
    }

    /**
     * Each tab inflates the same list layout, attaches its own header and adapter and starts with
     * pull-to-load off. The headers are initialised, which fires that tab's requests, and an empty
     * show*Data call draws a placeholder state until replies arrive.
     */
    public void initViewPager(){

        View viewAttendance = LayoutInflater.from(mContext).inflate(R.layout.question_ask_info_listview, null);
        attendanceListView = (XListView) viewAttendance.findViewById(R.id.question_info_ask_list);
        attendanceHeadView = LayoutInflater.from(mContext).inflate(R.layout.managerment_attendance_headview, null);
        initAttendance();
        // The attendance list stays hidden until the first GardenAttendanceEvent of any kind makes
        // it visible.
        attendanceListView.setVisibility(View.GONE);
        // Draws the attendance header with every count at zero and today's date before any reply
        // exists.
        showAttendanceData(null,null,true);
        attendanceListView.setXListViewListener(this);
        attendanceListView.addHeaderView(attendanceHeadView);
        attendanceAdapter = new ManagementAttendanceAdapter(mContext, attenDatas);
        attendanceListView.setAdapter(attendanceAdapter);
        attendanceListView.setPullLoadEnable(false);
        // The weekly reply later overwrites mData1 to mData4 and passes them to the adapter again.
        attendanceAdapter.setData(mData1, mData2, mData3, mData4, true);
        mViews.add(viewAttendance);

        View viewActivate = LayoutInflater.from(mContext).inflate(R.layout.question_ask_info_listview, null);
        activateListView = (XListView) viewActivate.findViewById(R.id.question_info_ask_list);
        activateListView.setXListViewListener(this);
        activateHeadView = LayoutInflater.from(mContext).inflate(R.layout.managerment_activate_headview, null);
        activateListView.addHeaderView(activateHeadView);
        // The activation adapter receives this activity as well as the class list, and it is
        // attached before initActivate sends its requests.
        activateAdapter = new ManagementActivateAdapter(mContext, activateDatas, this);
        activateListView.setAdapter(activateAdapter);
        activateListView.setPullLoadEnable(false);
        initActivate();
        // With no garden figures yet, the header shows its no-data panel instead of the chart.
        showActivateData(null,null,true);
        mViews.add(viewActivate);

        View viewVitality = LayoutInflater.from(mContext).inflate(R.layout.question_ask_info_listview, null);
        vitalityListView = (XListView) viewVitality.findViewById(R.id.question_info_ask_list);
        vitalityHeadView = LayoutInflater.from(mContext).inflate(R.layout.managerment_vitality_headview, null);
        initVitality();
        // With no class data yet, the liveness header shows its no-data background and hides the
        // message.
        showVitalityData(null, null, true);
        vitalityListView.setXListViewListener(this);
        vitalityListView.addHeaderView(vitalityHeadView);
        vitalityAdapter = new ManagementVitalityAdapter(mContext, vitalityDatas);
        vitalityListView.setAdapter(vitalityAdapter);
        vitalityListView.setPullLoadEnable(false);
        mViews.add(viewVitality);

        mViewPager = (ViewPager) findViewById(R.id.management_viewpager);
        mIndicator = (IndicatorLayout) findViewById(R.id.management_indicator);
        mAdapter = new ViewPagerAdapter(mViews);
        // The indicator shows all three tabs at once and, through onChanged, keeps currentType in
        // step with the page.
        mIndicator.setVisiableTabCount(mTabs.length);
        mIndicator.setTabs(mTabs);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnIndicatorChangeListener(this);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Looks up the activation header views, then asks for the garden-wide totals and for 20
     * classes starting at activateCurrentPage. The results arrive as GardenActiveEvent and
     * ClassActiveEvent.
     */
    public void initActivate(){

        activate = (TextView) activateHeadView.findViewById(R.id.activate);
        activateNo= (TextView) activateHeadView.findViewById(R.id.activate_no);
        actiTotalNum = (TextView) activateHeadView.findViewById(R.id.total_num);
        activateNum= (TextView) activateHeadView.findViewById(R.id.activate_num);
        activatePercent = (TextView) activateHeadView.findViewById(R.id.activate_percent);
        activateChart = (PieChart) activateHeadView.findViewById(R.id.activate_pross);
        activatell = (LinearLayout) activateHeadView.findViewById(R.id.activity_data_ll);
        activateNoDataRl = (RelativeLayout) activateHeadView.findViewById(com.bratalix.app.R.id.nodata_ll);
        getService().getGardenManager().getGardenActive(user.getGardenId());
        getService().getGardenManager().getClassActive(user.getGardenId(), activateCurrentPage, 20);
    }

    /**
     * Looks up the today header views and the student and teacher progress rows, whose clicks open
     * the detail screens in onClick.
     */
    public void initAttendance(){

        attTime = (TextView) attendanceHeadView.findViewById(R.id.att_time);
        attendance = (TextView) attendanceHeadView.findViewById(R.id.attendance);
        attTotalNum = (TextView) attendanceHeadView.findViewById(R.id.att_total_num);
        attNonum = (TextView) attendanceHeadView.findViewById(R.id.attendance_no_num);
        attNum = (TextView) attendanceHeadView.findViewById(R.id.attendance_num);
        attPercent = (TextView) attendanceHeadView.findViewById(R.id.attendance_percent);
        attChart = (PieChart) attendanceHeadView.findViewById(R.id.attendance_pross);
        attll = (LinearLayout) attendanceHeadView.findViewById(R.id.attendance_data_ll);
        attNoDataRl = (RelativeLayout) attendanceHeadView.findViewById(com.bratalix.app.R.id.nodata_ll);

        attendanceHeadView.findViewById(R.id.stu_info).setOnClickListener(this);
        attStuNum = (TextView) attendanceHeadView.findViewById(R.id.stu_num);
        attStuNoNum = (TextView) attendanceHeadView.findViewById(R.id.stu_no_num);
        attStuProV = (TextView) attendanceHeadView.findViewById(R.id.stu_attendance);
        attStuPro = (RoundProgressBar) attendanceHeadView.findViewById(R.id.stu_progress);
        // Bars run to MAX so that the percentage times 100 keeps two decimals.
        attStuPro.setMax(MAX);

        attendanceHeadView.findViewById(R.id.teacher_info).setOnClickListener(this);
        attTeaNum = (TextView) attendanceHeadView.findViewById(R.id.teacher_num);
        attTeaNoNum = (TextView) attendanceHeadView.findViewById(R.id.teacher_no_num);
        attTeaProV = (TextView) attendanceHeadView.findViewById(R.id.teacher_attendance);
        attTeaPro = (RoundProgressBar) attendanceHeadView.findViewById(R.id.teacher_progress);
        attTeaPro.setMax(MAX);
        // Sends two attendance requests, one with 7 and one with 1; their replies come back as the
        // weekly and today cases of GardenAttendanceEvent.
        getService().getGardenManager().getGardenAttendance(user.getGardenId(), 7);
        getService().getGardenManager().getGardenAttendance(user.getGardenId(), 1);

    }


    /**
     * Looks up the liveness header views and wires the all_info click. The class request always
     * asks for page 0 with 5 rows for the chart, while teachers are paged by vitalityCurrentPage
     * in rows of 20.
     */
    public void initVitality(){

        llView = (LinearLayout) vitalityHeadView.findViewById(R.id.ll_vitality_view);
        vitalityll = (LinearLayout) vitalityHeadView.findViewById(R.id.vitality_data_ll);
        nodata_bg = (RelativeLayout) vitalityHeadView.findViewById(R.id.nodata_bg);
        vitality_msg = (TextView) vitalityHeadView.findViewById(R.id.vitality_msg);
        vitalityHeadView.findViewById(R.id.all_info).setOnClickListener(this);
        //获取班级活跃度
        getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_CLASS,0, 5);
        //获取教师活跃度
        getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_TEACHER, vitalityCurrentPage, 20);

    }

    /**
     * 获取激活率
     */
    public void showActivateData(List<ClassActive> mDatas, GardenActiveResponse gardenDatas, boolean isHead) {
        // With isHead, draws the garden-wide header from gardenDatas, where null means no data.
        // Otherwise it appends a class page from mDatas to the list, and an empty or null page
        // changes nothing. Both paths end the list's refresh and load-more spinners.
        if(isHead){
            if (gardenDatas != null) {
                // Missing counts are read as 0.
                int actiNum = gardenDatas.activeValue == null ? 0 : gardenDatas.activeValue;
                int totalNum = gardenDatas.totalValue == null ? 0 : gardenDatas.totalValue;

                float actiFl = 0;
                // The ratio is computed only when both counts are non-zero, so an empty garden
                // shows 0% instead of dividing by zero.
                if (actiNum != 0 && totalNum != 0) {
                    actiFl = TextUtils.parseOrderPrice(((double) actiNum) / totalNum) * 100;
                }
                // Keeps the whole-number display honest: a positive rate under 1, such as 0.4, is
                // shown as 1, and a rate that truncates to 100 while some accounts are still
                // inactive is shown as 99.
                if (actiFl > 0 && (int) actiFl == 0) {
                    actiFl = 1;
                } else if ((int) actiFl == 100 && actiNum != totalNum) {
                    actiFl = 99;
                }

                activate.setText("已激活 " + (int) actiFl + "%");
                // The inactive share is 100 minus the rate, truncated; with a rate of 1 this reads
                // 99.
                activateNo.setText("未激活 " + (int) (100 - actiFl) + "%");
                activateNum.setText("已激活 " + actiNum);
                actiTotalNum.setText("总人数 " + totalNum);
                activateChart.setDrawHoleEnabled(true);
                activateChart.setHoleColor(Color.WHITE);
                activateChart.setDrawSliceText(false);
                activateChart.setTransparentCircleColor(Color.WHITE);
                activateChart.setTransparentCircleAlpha(110);
                activateChart.setHoleRadius(88f);
                activateChart.setTransparentCircleRadius(61f);
                activateChart.setDrawCenterText(false);
                activateChart.setRotationAngle(-90);
                activateChart.setRotationEnabled(true);
                activateChart.setMinOffset(Utils.dip2px(mContext, 3));

                // One slice for the active share and one for the rest.
                setPieData(activateChart, 1, actiFl);
                activatePercent.setText(String.valueOf((int)actiFl));
                activateChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

                activatell.setVisibility(View.VISIBLE);
                activateNoDataRl.setVisibility(View.GONE);
            } else {
                activateNoDataRl.setVisibility(View.VISIBLE);
                activatell.setVisibility(View.GONE);
            }
        }else{
            // Appends rather than replaces; the page-0 success handler clears activateDatas first,
            // so a refresh starts from an empty list. Pull-to-load is enabled only while the
            // server reports more pages.
            if(!CollectionUtils.isEmpty(mDatas)&&activateAdapter!=null){
                activateDatas.addAll(mDatas);
                activateAdapter.notifyDataSetChanged();
                if(activateMore){
                    activateListView.setPullLoadEnable(true);
                }else{
                    activateListView.setPullLoadEnable(false);
                }
            }
        }
        // Called on every path so a pending pull gesture never stays open.
        activateListView.stopLoadMore();
        activateListView.stopRefresh();
    }

    /**
     * Weekly chart columns, one slot per day: mData1 holds teacher rates, mData2 child rates,
     * mData3 labels from Utils.getCreateData and mData4 labels from Utils.getMonthOfDate. All four
     * are filled in showAttendanceData.
     */
    float[] mData1;
    float[] mData2;
    String[] mData3;
    String[] mData4;

    /**
     * With isHead, draws today's header from todayDatas, and a null or empty list leaves every
     * count at zero. Otherwise it rebuilds the weekly chart arrays from weekDatas. Both paths stop
     * the list's spinners.
     */
    public void showAttendanceData(List<GardenAttendanceInfo> todayDatas, List<GardenAttendanceInfo> weekDatas, boolean isHead){
        if(isHead){
            int stuYes = 0,stuNo=0,teaYes=0,teaNo=0,attTotal=0,total=0,stuTotal=0,teaTotal=0;
            float stuRate=0,teaRate =0,totalRate=0;
            long createOn = 0;
            if (!CollectionUtils.isEmpty(todayDatas)) {
                // Records are matched by dutyType. If a type appears more than once the last
                // record wins, and createOn comes from whichever of the two types was read last.
                for(int i = 0; i<todayDatas.size(); i++){
                    if(todayDatas.get(i).dutyType == AttendanceDutyType.Att_TYPE_CHILD){
                        GardenAttendanceInfo info_stu = todayDatas.get(i);
                        // A child record with 45 present and 5 absent gives stuTotal 50.
                        stuTotal = info_stu.dutyYes+info_stu.dutyNo;
                        stuYes =  info_stu.dutyYes;
                        stuNo =  info_stu.dutyNo;
                        createOn = info_stu.createOn;

                        float stuRateFl = 0;
                        if (info_stu.dutyYes != 0&&stuTotal != 0) {
                            stuRateFl = TextUtils.parseOrderPrice(((double) info_stu.dutyYes) / stuTotal) * 100;
                        }
                        // This uses the same clamping as the activation rate. The clamped value
                        // goes into stuRate, while stuRateFl keeps the raw figure, so later
                        // reads must use stuRate.
                        if (stuRateFl > 0 && (int) stuRateFl == 0) {
                            stuRate = 1;
                        } else if ((int) stuRateFl == 100 && stuYes != stuTotal) {
                            stuRate = 99;
                        }else {
                            stuRate = stuRateFl;
                        }
                    }else if(todayDatas.get(i).dutyType == AttendanceDutyType.Att_TYPE_TEACHER){
                        GardenAttendanceInfo info_tea = todayDatas.get(i);
                        teaTotal = info_tea.dutyYes+info_tea.dutyNo;
                        teaYes =  info_tea.dutyYes;
                        teaNo =  info_tea.dutyNo;
                        createOn = info_tea.createOn;
                        float teaRateFl = 0;
                        if (info_tea.dutyYes != 0&&teaTotal!=0) {
                            teaRateFl = TextUtils.parseOrderPrice(((double) info_tea.dutyYes) / teaTotal) * 100;
                        }
                        if (teaRateFl > 0 && (int) teaRateFl == 0) {
                            teaRate = 1;
                        } else if ((int) teaRateFl == 100 && teaYes != teaTotal) {
                            teaRate = 99;
                        }else {
                            teaRate = teaRateFl;
                        }
                    }
                }
                // The overall figures add both groups: 45 of 50 children and 9 of 10 teachers give
                // 54 present out of 60.
                total = stuTotal+teaTotal;
                attTotal = stuYes+teaYes;
                float totalRateFl = 0;
                if (attTotal != 0&&total!=0) {
                    totalRateFl = TextUtils.parseOrderPrice(((double) (attTotal)) / total) *100;
                }
                // Applies the same clamping as the per-group rates, this time to the combined
                // ratio.
                if (totalRateFl > 0 && (int) totalRateFl == 0) {
                    totalRate = 1;
                } else if ((int) totalRateFl == 100 && attTotal != total) {
                    totalRate = 99;
                }else {
                    totalRate = totalRateFl;
                }

            }

            attStuNum.setText("已签到人数: "+stuYes);
            attStuNoNum.setText("未签到人数: "+ stuNo);
            attStuProV.setText(String.valueOf((int)stuRate));
            // Sets the rate in percent times 100, measured against the MAX of 10000.
            attStuPro.setProgress((int) (stuRate*100));

            attTeaNum.setText("已签到人数: "+  teaYes);
            attTeaNoNum.setText("未签到人数: "+  teaNo);
            attTeaProV.setText(String.valueOf((int)teaRate));
            attTeaPro.setProgress((int) (teaRate*100));

            attendance.setText("已签到 " + (int) totalRate + "%");
            attTotalNum.setText("总人数 " + total);
            // The absent share is 100 minus the combined rate, truncated.
            attNonum.setText("未签到 " + (int) (100 - totalRate) + "%");
            attNum.setText("已签到 " + attTotal);

            // A createOn of 0 means no record set it, so today's date is shown instead.
            if(createOn!=0){
                attTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(createOn)));
            }else{
                attTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
            }

            attChart.setDrawHoleEnabled(true);
            attChart.setHoleColor(Color.WHITE);
            attChart.setDrawSliceText(false);
            attChart.setTransparentCircleColor(Color.WHITE);
            attChart.setTransparentCircleAlpha(110);
            attChart.setHoleRadius(88f);
            attChart.setTransparentCircleRadius(61f);
            attChart.setDrawCenterText(false);
            attChart.setRotationAngle(-90);
            attChart.setRotationEnabled(true);
            attChart.setMinOffset(Utils.dip2px(mContext, 3));
            // The pie uses the clamped combined rate, the same value shown in attPercent.
            setPieData(attChart, 1, totalRate);
            attPercent.setText(String.valueOf((int)totalRate));
            attChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        }else{
            attenDatas.clear();
            // Resets the adapter's list to exactly one element on every weekly reply.
            attenDatas.add("11");
            if (!CollectionUtils.isEmpty(weekDatas)) {
                List<GardenAttendanceInfo> teaDatas = new ArrayList<>();
                // The arrays assume one teacher record and one child record per day, so 14 records
                // give 7 slots; a single record still gets one slot.
                if(weekDatas.size()>1) {
                    mData1 = new float[weekDatas.size()/2];
                    mData2 = new float[weekDatas.size()/2];
                    mData3 = new String[weekDatas.size()/2];
                    mData4 = new String[weekDatas.size()/2];
                }else{
                    mData1 = new float[1];
                    mData2 = new float[1];
                    mData3 = new String[1];
                    mData4 = new String[1];
                }
                // Only teacher records drive the slots; child records are looked up per day
                // further down.
                for(GardenAttendanceInfo data:weekDatas){
                    if(data.dutyType == AttendanceDutyType.Att_TYPE_TEACHER){
                        teaDatas.add(data);
                    }
                }
                // Myomparator puts the teacher days in ascending createOn order, so slot 0 is the
                // earliest day.
                Collections.sort(teaDatas, new Myomparator());
                for(int j= 0; j<teaDatas.size(); j++){

                    int total = teaDatas.get(j).dutyYes+teaDatas.get(j).dutyNo;
                    float teaRate = 0;
                    if (teaDatas.get(j).dutyYes != 0&&total != 0) {
                        teaRate = TextUtils.parseOrderPrice(((double) teaDatas.get(j).dutyYes) / total) * 100;
                    }
                    // The weekly teacher rate is stored unclamped, unlike the header rates.
                    mData1[j] = teaRate;
                    mData3[j] = Utils.getCreateData(mContext, teaDatas.get(j).createOn);
                    mData4[j] = Utils.getMonthOfDate(mContext, new SimpleDateFormat("yyyy-MM-dd").format(teaDatas.get(j).createOn));
                    for(int i = 0; i<weekDatas.size(); i++){
                        if(weekDatas.get(i).dutyType == AttendanceDutyType.Att_TYPE_CHILD){
                            // A child record belongs to slot j when its createOn equals the
                            // teacher record's, compared through their string forms. A day with no
                            // child record leaves mData2[j] at its default of 0.
                            if(String.valueOf(weekDatas.get(i).createOn).equals(String.valueOf(teaDatas.get(j).createOn))) {
                                int totalStu = weekDatas.get(i).dutyYes + weekDatas.get(i).dutyNo;
                                float stuRate = 0;
                                if (weekDatas.get(i).dutyYes != 0&&totalStu != 0) {
                                    stuRate = TextUtils.parseOrderPrice(((double) weekDatas.get(i).dutyYes) / totalStu) * 100;
                                }
                                mData2[j] = stuRate;
                            }
                        }
                    }
                }
                attendanceAdapter.setData(mData1, mData2, mData3, mData4, true);
            }else{
                // No weekly data: seven empty days with zero rates and blank labels.
                mData1 = new float[]{0, 0, 0, 0, 0, 0, 0};
                mData2 = new float[]{0, 0, 0, 0, 0, 0, 0};
                mData3 = new String[]{"", "", "", "", "", "", ""};
                mData4 = new String[]{"", "", "", "", "", "", ""};
                attendanceAdapter.setData(mData1, mData2, mData3, mData4, true);
            }
        }

        attendanceListView.stopLoadMore();
        attendanceListView.stopRefresh();
    }

    //活跃度
    public void showVitalityData(List<Liveness> classDatas,List<Liveness> teaDatas, boolean isHead) {

        // With isHead, classDatas feeds the class bar chart in the header; otherwise teaDatas is
        // appended to the teacher list. max holds the largest class value, so values 30, 80 and 55
        // give 80, which becomes the chart's full length.
        int max = 0;
        if(isHead){
            if (!CollectionUtils.isEmpty(classDatas)) {
                // A fresh chart replaces the previous one on every class reply, so refreshes never
                // stack charts.
                llView.removeAllViews();
                horView = new HorizontalChatView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sets a left margin of 39 and a right margin of 99, in pixels.
                params.setMargins(39, 0, 99, 0);
                horView.setLayoutParams(params);
                classNames.clear();
                vitalityPro = new int[classDatas.size()];
                for (int i = 0; i<classDatas.size(); i++){
                    // livenessValue goes through its string form to an int. Names and values stay
                    // index-aligned for setYSteps and setProgress.
                    vitalityPro[i] = Integer.valueOf(String.valueOf(classDatas.get(i).livenessValue));
                    classNames.add(classDatas.get(i).className);
                    if(Integer.valueOf(String.valueOf(classDatas.get(i).livenessValue))>max) max = Integer.valueOf(String.valueOf(classDatas.get(i).livenessValue));
                }
                horView.setShow(true);
                horView.setMax(max);
                horView.setTextSize(12);
                horView.setBarWidth(12);
                horView.setYSteps(classNames);
                horView.setProgress(vitalityPro);
                llView.addView(horView);
                vitalityll.setVisibility(View.VISIBLE);
                nodata_bg.setVisibility(View.GONE);
            } else {
                // When there are no classes, the no-data background shows and vitality_msg is
                // hidden as well.
                nodata_bg.setVisibility(View.VISIBLE);
                vitalityll.setVisibility(View.GONE);
                vitality_msg.setVisibility(View.GONE);
            }
        }else{

            // Appends a teacher page and shows the list; pull-to-load follows vitalityMore.
            if(!CollectionUtils.isEmpty(teaDatas)&&vitalityAdapter!=null){
                vitalityListView.setVisibility(View.VISIBLE);
                vitalityDatas.addAll(teaDatas);
                vitalityAdapter.notifyDataSetChanged();
                if(vitalityMore){
                    vitalityListView.setPullLoadEnable(true);
                }else{
                    vitalityListView.setPullLoadEnable(false);
                }

            }else if(vitalityCurrentPage == 0&&headData){
                // An empty first teacher page while class data exists shows vitality_msg. On later
                // pages, or when there is no class data, it stays hidden.
                vitality_msg.setVisibility(View.VISIBLE);
            }else {
                vitality_msg.setVisibility(View.GONE);
            }
        }
        vitalityListView.stopLoadMore();
        vitalityListView.stopRefresh();
    }


    /**
     * Repeats the requests of the visible tab only. The activation and liveness tabs reset their
     * page to 0 first, so their success handlers clear the list before the first page is appended.
     */
    @Override
    public void onRefresh() {
        if(currentType == 0){
            getService().getGardenManager().getGardenAttendance(user.getGardenId(), 7);
            getService().getGardenManager().getGardenAttendance(user.getGardenId(), 1);
        }else if(currentType == 1){
            activateCurrentPage = 0;
            getService().getGardenManager().getGardenActive(user.getGardenId());
            getService().getGardenManager().getClassActive(user.getGardenId(), activateCurrentPage, 20);
        }else if(currentType == 2){
            vitalityCurrentPage = 0;
            getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_CLASS,0, 5);
            getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_TEACHER,vitalityCurrentPage, 20);
        }
    }

    @Override
    public void onLoadMore() {
        if(currentType == 1){
            // The counter advances before the request, so it asks for the page after the last one.
            // The attendance tab has pull-load disabled, so it has no branch here.
            getService().getGardenManager().getClassActive(user.getGardenId(), ++activateCurrentPage, 20);
        }else if(currentType == 2){
            // Same pattern for teachers: the next page is requested, and
            // GET_TEACHER_LIVENESS_FAILED steps the counter back.
            getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_TEACHER,++vitalityCurrentPage, 20);
        }
    }

    /**
     * The index is kept in wearClassIndex because onConfirm and showMsgFlag both read the class
     * through it after the dialog closes.
     */
    public void wearIndex(int index){
        wearClassIndex = index;
        // Only a class with at least one teacher gets the confirmation dialog; the actual sending
        // happens in onConfirm, for every teacher of this class.
        if(!CollectionUtils.isEmpty(activateDatas.get(wearClassIndex).teachers)) {
            String strFormat = getResources().getString(com.bratalix.app.R.string.management_wear_count);
            showDialog(getString(com.bratalix.app.R.string.management_wear),
                    String.format(strFormat, activateDatas.get(wearClassIndex).className, activateDatas.get(wearClassIndex).className),getString(R.string.cancel),
                    getString(R.string.button_send), false);
        }else{
            showToast("该班级没有老师");
        }
    }

    /**
     * Index of the visible tab: 0 attendance, 1 activation, 2 liveness. Only onChanged sets it.
     */
    private int currentType = 0;
    @Override
    public void onChanged(int index) {
        // Records an analytics event named after the tab, then moves the pager to match.
        currentType = index;
        if(currentType == 0){
            MobclickAgent.onEvent(mContext, "leader_manage_atten", UmengData.leader_manage_atten);
        }else if(currentType == 1){
            MobclickAgent.onEvent(mContext, "leader_manage_activity", UmengData.leader_manage_activity);
        }else if(currentType == 2){
            MobclickAgent.onEvent(mContext, "leader_manage_liven", UmengData.leader_manage_liven);
        }
        mViewPager.setCurrentItem(currentType);
    }
    @Override
    public void onConfirm(){
        // The same confirm hook serves two states. While no round is finished, it starts sending.
        // After showMsgFlag has reported a finished round, it resets the tally for the next one.
        super.onConfirm();
        if(!isSendFinish) {
            // Skips the send when the stored index no longer falls inside activateDatas, for
            // example after a refresh returned fewer classes.
            if (wearClassIndex < activateDatas.size()) {
                List<PrincipalUser> teas = activateDatas.get(wearClassIndex).teachers;
                String className = activateDatas.get(wearClassIndex).className;
                String strFormat = getResources().getString(com.bratalix.app.R.string.management_count);
                for (PrincipalUser tea : teas) {
                    // Activated teachers get a chat text addressed to their userId; the rest are
                    // reached through sendMsg2Teacher, whose result arrives as SendMsgEvent. Both
                    // paths report back to showMsgFlag with the teacher's position in the list.
                    if (tea.activated) {
                        sendText(String.format(strFormat, className), String.valueOf(tea.userId), teas.indexOf(tea));
                    } else {
                        getService().getGardenManager().sendMsg2Teacher(activateDatas.get(wearClassIndex).classId, teas.indexOf(tea));
                    }
                }
            }
        }else {
            // Reached after a round has finished; faildName has already been emptied by
            // showMsgFlag if anything failed.
            isAllSuccess = true;
            isSendFinish = false;
            sendCount = 0;
        }
    }

    /**
     * Builds a text chat message that carries the sender's combined name as the name attribute and
     * sends it to toChatUsername. sendIndex is only passed through to showMsgFlag. Empty content
     * sends nothing and reports nothing.
     */
    private void sendText(String content, String toChatUsername, final int sendIndex) {
        if (content.length() > 0) {
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setAttribute("name", Utils.getCombinedName(user));
            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(toChatUsername);
            //发送消息
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // After a successful send, the local conversation with the receiver is
                    // deleted, so the reminder does not stay in this user's chat list.
                    EMConversation conversation = EMChatManager.getInstance().getConversationByType(message.getTo(), EMConversation.EMConversationType.Chat);
                    EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), true);
                    // showMsgFlag is posted to the UI thread, which keeps sendCount and faildName
                    // on the same thread as the SendMsgEvent results delivered by
                    // onEventMainThread.
                    runOnUiThread(new Runnable() {

                        public void run() {
                            showMsgFlag(sendIndex, true);
                        }
                    });
                    showAndSaveLog(TAG,"提醒成功", false);
                }

                @Override
                public void onError(int code, String error) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            showMsgFlag(sendIndex, false);
                        }
                    });
                    showAndSaveLog(TAG,"提醒失败", false);
                }

                @Override
                public void onProgress(int progress, String status) {

                }

            });
        }
    }

    /**
     * This counts one result per teacher of the class at wearClassIndex. Once the count equals that
     * class's teacher count, it shows a single summary: success if nothing failed, otherwise the
     * failed nicknames joined with commas.
     */
    private void showMsgFlag(int teacherIndex, boolean success){
        // Counts successes and failures alike; the summary fires only when the count reaches the
        // class's teacher count.
        sendCount++;
        if(!success){
            if(faildName.length()==0){
                faildName.append(activateDatas.get(wearClassIndex).teachers.get(teacherIndex).nickname);
            }else{
                faildName.append(","+activateDatas.get(wearClassIndex).teachers.get(teacherIndex).nickname);
            }
            isAllSuccess = false;
        }
        // The count is compared with the teacher list at wearClassIndex as it is now, so every
        // path in onConfirm must report exactly once per teacher.
        if(sendCount == activateDatas.get(wearClassIndex).teachers.size()){
            isSendFinish = true;
            if(isAllSuccess) {
                showCenterDialog(null, "发送成功", "",getString(R.string.btn_ok), false);
            }else {
                showDialog(null, "发送至"+faildName.toString()+"失败,请稍后重试", "",getString(R.string.btn_ok), false);
                // Cleared after showing so the next round starts with an empty name list;
                // isAllSuccess and sendCount are reset later in onConfirm.
                faildName.delete(0, faildName.length());
            }
        }
    }

    /**
     * The back arrow closes the screen. The student, teacher and all_info areas open their detail
     * screens for a result, so onActivityResult can close this screen too.
     */
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_left:
                this.finish();
                break;
            case R.id.stu_info:
                Intent intentStu = new Intent(mContext, AttendanceStuActivity.class);
                startActivityForResult(intentStu, 0);
                break;
            case R.id.teacher_info:
                Intent intentTea = new Intent(mContext, AttendanceTeaActivity.class);
                startActivityForResult(intentTea, 0);
                break;
            case R.id.all_info:
                Intent intent = new Intent(this, ManagementInfoActivity.class);
                this.startActivityForResult(intent, 0);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A child screen that returns an intent with finish set to true closes this screen as
        // well; a result without an intent is ignored.
        if(intent != null&&intent.getBooleanExtra("finish", false)){
            this.finish();
        }
    }


    private Typeface tf;

    /**
     * Builds a two-slice pie: entry 0 is range and entry 1 is 100 minus range, so a rate of 90
     * draws slices of 90 and 10. count + 1 empty x labels are made, which gives two labels, one
     * per entry, for the count of 1 that both callers pass.
     */
    private void setPieData(PieChart mChart, int count, float range){

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        yVals1.add(new Entry(range, 0));
        yVals1.add(new Entry(100-range, 1));


        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count + 1; i++) {
            xVals.add("");
        }
        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add many colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The slices take their colours from the start of this combined list.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        // instantiate pie data object now
        PieData data = new PieData(xVals, dataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tf);

        // Redraws at once; callers then start the Y animation.
        mChart.setData(data);

        mChart.invalidate();
    }

    /**
     * Whether the last class-liveness reply had rows; showVitalityData uses it to decide whether
     * an empty first teacher page shows vitality_msg. It starts true.
     */
    boolean headData = true;
    /**
     * Handles liveness replies: the class case redraws the header chart, and the teacher case
     * pages data into the list.
     */
    public void onEventMainThread(LivenessEvent event){
        if(isActivity){
            switch (event.getEvent()) {
                case GET_PARENT_LIVENESS_SUCCESS:
                    if(!CollectionUtils.isEmpty(event.getLiveness()))
                        headData = true;
                    else
                        headData = false;
                    showVitalityData(event.getLiveness(), null,true);
                    showAndSaveLog(TAG, "获取班级活跃度成功", false);
                    break;
                case GET_PARENT_LIVENESS_FAILED:
                    showToast(event.getMsg());
                    vitalityListView.stopRefresh();
                    // A failed class request hides the chart area but leaves headData as the last
                    // success set it.
                    vitalityll.setVisibility(View.GONE);
                    showAndSaveLog(TAG, "获取班级活跃度失败 msg = " + event.getMsg(), false);
                    break;
                case GET_TEACHER_LIVENESS_SUCCESS:
                    vitalityMore = event.hasMore();
                    // A first-page reply, from setup or refresh, clears the list before
                    // showVitalityData appends, so refreshed rows replace old ones.
                    if(vitalityCurrentPage == 0){
                        vitalityDatas.clear();
                        vitalityAdapter.notifyDataSetChanged();
                        vitalityListView.setPullLoadEnable(vitalityMore);
                    }
                    showVitalityData(null, event.getLiveness(), false);
                    showAndSaveLog(TAG, "获取教师活跃度成功", false);
                    break;
                case GET_TEACHER_LIVENESS_FAILED:
                    showToast(event.getMsg());
                    // A failed load-more page is asked for again by the next load-more.
                    if(vitalityCurrentPage > 0){
                        vitalityCurrentPage--;
                    }
                    vitalityListView.stopRefresh();
                    vitalityListView.stopLoadMore();
                    showAndSaveLog(TAG, "获取教师活跃度失败 msg = " + event.getMsg(), false);
                    break;
            }
        }
    }

    public void onEventMainThread(ClassActiveEvent event) {
        if(isActivity){
            switch (event.getEvent()) {
                case GET_CLASSACTIVE_SUCCESS:
                    // Same first-page clearing as the teacher liveness list; later pages append.
                    activateMore = event.hasMore();
                    if(activateCurrentPage == 0){
                        activateDatas.clear();
                        activateAdapter.notifyDataSetChanged();
                        activateListView.setPullLoadEnable(activateMore);
                    }
                    showActivateData(event.getClassActives(), null,false);
                    showAndSaveLog(TAG, "获取班级激活率成功", false);
                    break;
                case GET_CLASSACTIVE_FAILED:
                    showToast(event.getMsg());
                    // Rolls back the counter that onLoadMore advanced, so the next load-more asks
                    // for the same page again; page 0 never goes below 0.
                    if(activateCurrentPage > 0){
                        activateCurrentPage--;
                    }
                    activateListView.stopRefresh();
                    activateListView.stopLoadMore();
                    showAndSaveLog(TAG, "获取班级激活率失败 msg = " + event.getMsg(), false);
                    break;
            }
        }
    }


    public void onEventMainThread(GardenActiveEvent event){
        if(isActivity){
            switch (event.getEvent()) {
                case GET_GARDENCTIVE_SUCCESS:
                    // The garden totals redraw the activation header; a null response shows the
                    // no-data panel.
                    showActivateData(null,event.getGardenActive(),true);
                    showAndSaveLog(TAG, "获取园激活率成功", false);
                    break;
                case GET_GARDENCTIVE_FAILED:
                    showToast(event.getMsg());
                    // On failure, the header switches to its no-data panel.
                    activatell.setVisibility(View.GONE);
                    activateNoDataRl.setVisibility(View.VISIBLE);
                    activateListView.stopRefresh();
                    showAndSaveLog(TAG, "获取园激活率失败 msg = " + event.getMsg(), false);
                    break;
            }
        }
    }
    public void onEventMainThread(GardenAttendanceEvent event){
        if(isActivity){
            // Any attendance reply, success or failure, makes the hidden list visible.
            attendanceListView.setVisibility(View.VISIBLE);
            switch (event.getEvent()) {
                case GET_WEEK_ATTENDANCE_SUCCESS:
                    showAttendanceData(null, event.getGardenAttendance(),false);
                    showAndSaveLog(TAG, "获取班级出勤率成功", false);
                    break;
                case GET_WEEK_ATTENDANCE_FAILED:
                    showToast(event.getMsg());
                    // A failed weekly request hides today's figures and shows the no-data panel.
                    attll.setVisibility(View.GONE);
                    attNoDataRl.setVisibility(View.VISIBLE);
                    attendanceListView.stopRefresh();
                    showAndSaveLog(TAG, "获取班级出勤率失败 msg = " + event.getMsg(), false);
                    break;
                case GET_TODAY_ATTENDANCE_SUCCESS:
                    // Today's figures are shown again, even after a failed weekly request hid them.
                    attll.setVisibility(View.VISIBLE);
                    attNoDataRl.setVisibility(View.GONE);
                    showAttendanceData(event.getGardenAttendance(), null,true);
                    showAndSaveLog(TAG, "获取全园出勤率成功", false);
                    break;
                case GET_TODAY_ATTENDANCE_FAILED:
                    showToast(event.getMsg());
                    attendanceListView.stopRefresh();
                    showAndSaveLog(TAG, "获取全园出勤率失败 msg = " + event.getMsg(), false);
                    break;
            }
        }
    }

    /**
     * Handles the results of sendMsg2Teacher for teachers without an activated account; each one
     * counts toward the round just like a chat send.
     */
    public void onEventMainThread(SendMsgEvent event){
        if(isActivity){
            switch (event.getEvent()) {
                case SEN_MSG_TEACHER_SUCCESS:
                    showMsgFlag(event.getIndex(), true);
                    showAndSaveLog(TAG, "发送短信成功", false);
                    break;
                case SEN_MSG_TEACHER_FAILED:
                    showToast(event.getMsg());
                    showMsgFlag(event.getIndex(), false);
                    showAndSaveLog(TAG, "发送短信失败 msg = " + event.getMsg(), false);
                    break;
            }
        }
    }

    // 按日期升序排列
    class Myomparator implements Comparator<GardenAttendanceInfo> {
        public int compare(GardenAttendanceInfo n1, GardenAttendanceInfo n2) {
            // Sorts ascending by createOn, returning the difference of the two times as an int.
            return (int) (n1.createOn - n2.createOn);
        }
    }
}
