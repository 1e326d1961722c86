/*
 * Shows the details of an opened red packet: the sender, the greeting, the amount the current user
 * received, a summary line, and a list of every claim. start() passes the packet id, an optional
 * ready-made OpenRedpacket, isGroup and the session id. If the OpenRedpacket extra is present,
 * onCreate shows it at once. Otherwise it observes RedPacketViewModel's UI state and requests the
 * packet by id, and showData runs when the result arrives. showData fills the header and builds
 * RedAdapter, whose preload sorts the claims newest first and, once every share is taken, marks
 * the luckiest claimer for getView to badge.
 */
package com.netease.nim.uikit.business.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.genjidialog.GenjiDialog;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.uinfo.IUserInfo;
import com.netease.nim.uikit.business.uinfo.NIMUserUtils;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.wellador.base.component.model.OpenRedpacket;
import com.wellador.base.component.repository.RedPacketRepository;
import com.wellador.base.component.vm.RedPacketViewModel;
import com.wellador.base.config.UserExtKt;
import com.wellador.base.dialog.DialogExtKt;
import com.wellador.base.utils.StatusBarKt;
import com.wellador.common.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RedDetailsActivity extends UI implements
        View.OnClickListener  {

    /**
     * 抢红包数据相关字段
     */
    private HeadImageView red_head_iv;
    private ListView red_details_lsv;
    private TextView red_nickname_tv;
    private TextView red_words_tv;
    private TextView red_money_tv;
    private TextView red_resultmsg_tv;
    private OpenRedpacket.PacketEntity packetEntity;
    /**
     * These are the claims; showData replaces null with an empty list, and preload sorts it in
     * place.
     */
    private List<OpenRedpacket.ListEntity> list;


    private OpenRedpacket openRedpacket;


    private RedAdapter mRedAdapter;

    /**
     * Created in onCreate before any data is shown, because RedAdapter.getView inflates each row
     * with it.
     */
    LayoutInflater inflater;
    

    public static  void start(Context context,String redpacketId, OpenRedpacket openRedpacket,boolean isGroup,String sessionId) {
        Intent intent = new Intent();
        intent.setClass(context, RedDetailsActivity.class);
        intent.putExtra("mToUserId",sessionId);
        intent.putExtra("redpacketId",redpacketId);
        intent.putExtra("openRedpacket",openRedpacket);
        intent.putExtra("isGroup",isGroup);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_details);
        mViewModel = new RedPacketViewModel(new RedPacketRepository());
        StatusBarKt.setStatusTopImmer(this, 0.2f);
        Bundle bundle= getIntent().getExtras();
        inflater = LayoutInflater.from(this);
        initView();

        // When the packet arrives in the extras, no observer is registered and no request is made.
        openRedpacket= (OpenRedpacket)bundle.getSerializable("openRedpacket");
        if(openRedpacket!=null){
            showData();
        }else{
            // The observer is registered before the request is issued so that the loading, result
            // and error states the request produces are handled.
            startObserve();
            String redpacketId=bundle.getString("redpacketId");
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("id",redpacketId);
            mViewModel.getRedPacket(map);

        }
    }

    private GenjiDialog mGenjiDialog;
    private  void  showLoading() {
        mGenjiDialog = DialogExtKt.showLoadingDialog(new GenjiDialog(), this, null);
    }

    private void closeLoading() {
        // The dialog is dismissed only when it exists, is added, and is not already dismissed, so
        // several observer branches can call this in turn without dismissing it twice.
        if (mGenjiDialog != null && mGenjiDialog.isAdded() && !mGenjiDialog.getDismissed().get()) {
            mGenjiDialog.dismiss();
        }
    }
    
    private RedPacketViewModel mViewModel;

    private void startObserve() {
        // Each field of the state is checked on its own, so a single state can both show progress
        // and deliver the packet.
        mViewModel.getUiState().observe(this, it-> {
            if (it.getShowProgress()) {
                showLoading();
            }

            if(it.getGetRedPacket()!=null) {
                closeLoading();
                this.openRedpacket= it.getGetRedPacket();
                showData();
            }

            // A red-packet error only closes the loading dialog; only the generic error shows a
            // toast.
            if(it.getShowRedPacketError()!=null) {
                closeLoading();
            }

            if (it.getShowError() != null) {
                closeLoading();
                ToastHelper.showToast(this,it.getShowError());
            }

        });
    }

    private String mToUserId;

    
    /**
     * The pattern always gives two decimals and at least one integer digit; for example 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    private void initView() {
        red_head_iv = findViewById(R.id.red_head_iv);
        red_nickname_tv = findViewById(R.id.red_nickname_tv);
        red_words_tv = findViewById(R.id.red_words_tv);
        red_money_tv = findViewById(R.id.get_money_tv);

        red_resultmsg_tv = findViewById(R.id.red_resultmsg_tv);

        red_details_lsv = findViewById(R.id.red_details_lsv);

        findViewById(R.id.red_back_tv).setOnClickListener(this);
        findViewById(R.id.get_redlist_tv).setOnClickListener(this);

    }
    
    private  void showData() {
        mToUserId =getIntent().getExtras().getString("mToUserId") ;
        list = openRedpacket.getList();
        packetEntity = openRedpacket.getPacket();
        // The sender lookup is asynchronous, and the nickname shown comes from packetEntity rather
        // than from the looked-up sender; if the lookup fails, the activity finishes.
        NIMUserUtils.getUserInfo(openRedpacket.getPacket().getUserId(), new IUserInfo() {
            @Override
            public void getUserInfo(NimUserInfo sender) {
                red_head_iv.loadAvatar(sender.getAvatar());
                RedDetailsActivity.this.red_nickname_tv.setText(getString(R.string.red_someone,packetEntity.getUserName()));
             
            }
            @Override
            public void error() {
                finish();
            }
        });

        
        if (list == null) {
            list = new ArrayList<OpenRedpacket.ListEntity>();
        } 
        red_words_tv.setText(packetEntity.getGreetings());
        // Every claim whose id matches the current user overwrites the amount, so the last match
        // wins; with no match the text stays as the layout left it.
        for(OpenRedpacket.ListEntity entity : list){
            if(entity.getUserId().equals(UserExtKt.getUserId())){
                red_money_tv.setText(df.format(entity.getMoney()) + "元");
            }
        }
 
        String resStatus = "";
        // Status 2 adds the all-claimed text and statuses -1 and 3 add the expired text; any other
        // status adds nothing after the comma.
        if (packetEntity.getStatus() ==2){
            resStatus="已领完";
        }else if (packetEntity.getStatus() ==-1||packetEntity.getStatus() ==3){
            resStatus="已过期";
        }

        // The four arguments are the share count, the total money, the number of claims and the
        // share count again; for example 5 shares of 10 with 3 claims give "5", "10.00", "3", "5".
        resultMsg= this.getString(R.string.example_red_packet_remain, "" + packetEntity.getCount(), df.format(packetEntity.getMoney()), "" + list.size(), "" + packetEntity.getCount());
        red_resultmsg_tv.setText(resultMsg+ "," + resStatus);

        mRedAdapter = new RedAdapter();
        // preload must run before setAdapter, because it sorts list and sets luckiestUserId, which
        // getView reads.
        mRedAdapter.preload();
        red_details_lsv.setAdapter(mRedAdapter);
    }
    
    private String resultMsg;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.red_back_tv) {
            finish();
        }
    }
    
 
    private class RedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private String luckiestUserId;
        View view;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OpenRedpacket.ListEntity listEntity = list.get(position);

            // A new row is inflated on every call, and convertView is not reused.
            view = inflater.inflate(R.layout.reditem_layout, null);
            // The badge appears only on type-2 packets whose shares are all claimed;
            // TextUtils.equals accepts a null luckiestUserId, which stays null until every share
            // is claimed.
            if (openRedpacket.getPacket().getType()==2 && openRedpacket.getPacket().getCount() == openRedpacket.getList().size()
                    && TextUtils.equals(luckiestUserId, listEntity.getUserId())) {
                view.findViewById(R.id.best_lucky_ll).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.best_lucky_ll).setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.username_tv)).setText(listEntity.getUserName());

            ((TextView) view.findViewById(R.id.opentime_tv)).setText(DateUtils.dateString(listEntity.getTime() * 1000L,"yyyy-MM-dd HH:mm:ss"));

            ((TextView) view.findViewById(R.id.money_tv)).setText(df.format(listEntity.getMoney()) + "元");
            return view;
        }

        public void preload() {
            // Claims are sorted by time, newest first, and the times are cast to int before
            // comparing; for example times 100, 300 and 200 become 300, 200, 100.
            Collections.sort(list, (o1, o2) -> -Integer.compare((int)o1.getTime(),(int)o2.getTime()));

            // The luckiest claimer is chosen only when the number of claims equals the share
            // count.
            if (openRedpacket.getPacket().getCount() == list.size()) {
                // 最后查找标记为手气最佳的玩家
                OpenRedpacket.ListEntity max = Collections.max(list, (o1, o2) -> {
                    // The comparator ranks first by money; on equal money the reversed time
                    // comparison ranks the earlier claim higher, so two 3.00 claims at times 100
                    // and 200 pick the one at 100.
                    int i = Double.compare(o1.getMoney(),o2.getMoney());
                    if(i==0){
                        return -Integer.compare((int)o1.getTime(),(int)o2.getTime());
                    }else{
                        return i;
                    }
                });
                luckiestUserId = max.getUserId();
            }
        }
    }

}
