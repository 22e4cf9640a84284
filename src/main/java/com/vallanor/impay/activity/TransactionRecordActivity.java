/*
 * Shows the user's transaction history page by page and opens a detail screen when a row is
 * tapped. Each query sets the GetJFPalDetail3 action with mobileNo and offset, then calls
 * startAction. handleResult routes the reply to setTransactionUI, which appends the returned JSON
 * records to transactionInfoList and rebuilds listData from all of them for the SimpleAdapter. A
 * footer next-page bar requests the next offset and is removed when the reply marks the last page.
 * onResume and a QuitGoods reply both restart from offset 0.
 */
package com.vallanor.impay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vallanor.impay.base.BaseActivity;
import com.vallanor.impay.protocol.TransactionListResponse;
import com.vallanor.impay.ui.suifutong.R;
import com.vallanor.impay.utils.LogUtil;
import com.vallanor.impay.utils.TranscationRecordTool;
import com.vallanor.impay.xml.EpaymentXMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class TransactionRecordActivity extends BaseActivity {
	private ListView listView;
	private SimpleAdapter adapter;
	private View footView;

	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	/**
	 * Raw records, kept in the same order as the listData rows, so one list position indexes both.
	 */
	private ArrayList<JSONObject> transactionInfoList = new ArrayList<JSONObject>();

	private int transactionNum = 0;

	/**
	 * Offset sent to the server. It grows by 10 for each reply that has records.
	 */
	private int currPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_record);

		initTitle(R.string.title_transaction_record);
		
		initNetwork();
		initFootView();
		listView = (ListView) findViewById(R.id.lv_passenger);
		
		adapter = new SimpleAdapter(this, listData,
				R.layout.list_item_record, new String[] { "transName",
						"localDate", "localTime", "payType", "payTag", "amount"},
				new int[] { R.id.tv_trans_name, R.id.tv_trans_data,
						R.id.tv_trans_time, R.id.tv_trans_pay_method,
						R.id.tv_trans_status, R.id.tv_trans_amount});
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent it = new Intent(TransactionRecordActivity.this,
						TransactionRecordDetail.class);
				// The tapped record is passed to the detail screen as its JSON text.
				it.putExtra("transaction", transactionInfoList.get(position)
						.toString());
				startActivity(it);
			}

		});
	}
	
	@Override
	protected void onRestart() {

		// Cleared here because onResume reloads from offset 0 and setTransactionUI only appends.
		// Without this, returning to the screen would show records twice.
		if (null != transactionInfoList) {
			transactionInfoList.clear();
		}
		
		super.onRestart();
	}

	@Override
	protected void onResume(){
		
		super.onResume();
		
		currPage = 0;
		transactionNum = 0;
		// Restores the footer, which a last-page reply may have removed.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView);
		}
		payInfo.setDoAction("GetJFPalDetail3");
		AddHashMap("mobileNo", payInfo.getPhoneNum());
		AddHashMap("offset", "" + currPage);

		// Clears the rows on screen so the reload starts from an empty list.
		if (!adapter.isEmpty()) {
			listData.clear();
			adapter.notifyDataSetChanged();
		}

		startAction(getResources().getString(R.string.msg_wait_to_query), true);
		
	}
	
	

	@Override
	protected void onDestroy() {
		listView.removeFooterView(footView);
		clear();
		super.onDestroy();
	}

	private void initFootView() {
		footView = getLayoutInflater()
				.inflate(R.layout.next_page_bar, null);
		View next_page = footView.findViewById(R.id.next_page);
		TextView more_text = (TextView) footView.findViewById(R.id.more_text);
		more_text.setTextColor(getResources().getColor(R.color.BLACK));
		next_page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				payInfo.setDoAction("GetJFPalDetail3");
				AddHashMap("mobileNo", payInfo.getPhoneNum());
				AddHashMap("offset", "" + currPage);
				startAction(
						getResources().getString(R.string.msg_wait_to_query),
						true);
			}
		});
	}

	private void setTransactionUI(String json) {

		TransactionListResponse transactionResponse = new TransactionListResponse();

		try {
			LogUtil.printInfo("resultStr", json);
			// A reply that fails to parse is logged and ignored, leaving the list and the paging
			// state as they were.
			transactionResponse.parseResponse(json);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (transactionResponse.getIsLast().equals("1"))
			listView.removeFooterView(footView);

		// Running total across pages. It is zero only when no page so far has had records, which
		// triggers the empty-record toast.
		transactionNum += transactionResponse.getTransactionCount();

		listData.clear();

		if (transactionNum == 0) {

			Toast.makeText(this,
					getResources().getString(R.string.msg_error_no_transaction_record),
					Toast.LENGTH_SHORT).show();

		} else {
			
			// Rows are rebuilt from every record received so far, not only this page. For example,
			// a first page of 10 and a second page of 7 leave currPage at 20 and show 17 rows.
			currPage += 10;
			ArrayList<JSONObject> infos = transactionResponse.getTransactionInfoList();
			 transactionInfoList.addAll(infos);

			if (null != transactionInfoList && transactionInfoList.size() > 0) {

				for (int i = 0; i < transactionInfoList.size(); i++) {

					TranscationRecordTool transcationRecordTool = new TranscationRecordTool();
					JSONObject trans = transactionInfoList.get(i);

					Map<String, Object> map = new HashMap<String, Object>();
					// Each shown field is part 1 of getSplit on the record's value. Every key must
					// be present in each record, because toString is called on the value.
					// localLogNo is stored in the row but has no view bound to it.
					map.put("transName", transcationRecordTool.getSplit(trans
							.get("transName").toString(), 1));
					map.put("localDate", transcationRecordTool.getSplit(trans
							.get("localDate").toString(), 1));
					map.put("localTime", transcationRecordTool.getSplit(trans
							.get("localTime").toString(), 1));
					map.put("payType", transcationRecordTool.getSplit(trans
							.get("payType").toString(), 1));
					map.put("payTag", transcationRecordTool.getSplit(trans
							.get("payTag").toString(), 1));
					map.put("amount", transcationRecordTool.getSplit(trans
							.get("amount").toString(), 1));
					map.put("localLogNo", transcationRecordTool.getSplit(trans
							.get("localLogNo").toString(), 1));

					listData.add(map);
				}
			}

		}

		adapter.notifyDataSetChanged();

	}

	@Override
	protected void handleResult(EpaymentXMLData result) {
		LogUtil.printInfo(result.getJSONData());
		if (result.getApplication().contains("GetJFPalDetail3")) {
			setTransactionUI(result.getJSONData());
		} 
		// Checked separately from the query case. After a successful refund, the toast confirms
		// it, paging state and records are reset, and the list reloads from offset 0.
		if(result.getApplication().contains("QuitGoods")) {
			Toast.makeText(this, "退款成功", Toast.LENGTH_SHORT).show();
			currPage = 0;
			transactionNum = 0;
			transactionInfoList.clear();
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footView);
			}

			payInfo.setDoAction("GetJFPalDetail3");
			AddHashMap("mobileNo", payInfo.getPhoneNum());
			AddHashMap("offset", "0");

			startAction(
					getResources().getString(R.string.msg_wait_to_query), true);
		}
	}

}
