/*
 * Collects invoice details for an order amount passed in the launching Intent: the invoice title,
 * a tax registration number for the company type, and the recipient's address, name and phone. On
 * create it binds the layout, reads the amount and order ids, disables submit and loads saved
 * header data (990001); that handler then loads recipient data (990003), and both prefill the
 * form. Submit validates the form and, without order ids, hands an InvoiceInfo back to the caller;
 * with order ids it posts request 990002 and finishes on success. The person/company choice lives
 * in the selected state of two images and the visibility of companyLayout, which setInvoiceType
 * keeps in step and submit reads back.
 */
package com.evdarex.firstlite.bl.settlement.view;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceHeader;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.InvoiceInfo;
import com.evdarex.firstlite.databinding.VoinceBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发票
 */
public class VoinceActivity extends BaseActivity  implements View.OnClickListener{

	private final String TAG = "VoinceActivity";
	/**
	 * Saved header from request 990001; it stays null unless that request succeeds with an
	 * InvoiceHeader, and submitInvoice writes form values back into it only when it is non-null.
	 */
	private InvoiceHeader invoiceInfo;
	private InvoiceHeader recipientInfo;
	/**
	 * Order ids from the "orderid" extra; when null, submit returns the invoice to the caller
	 * instead of sending request 990002.
	 */
	private ArrayList<String> orderIds;
	private VoinceBinding binding;
	/**
	 * Value of the "type" extra, 0 when the extra is absent.
	 */
	private int invoiceType;

	@Override
	public void onOperationResult(int status, TaskResult result, int requestCode) {
		// The code stays empty unless the result is a BaseResponse2, so every "000000" check below
		// then fails.
		String code = "";
		if (result != null && result instanceof BaseResponse2) {
			code = ((BaseResponse2) result).getRetCode();
		}
		switch (requestCode){
			case 990002 :
				if("000000".equals(code)) {
					ToastUtil.showToast(ResourceUtils.getString (R.string.submit_success), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					ToastUtil.showToast(ResourceUtils.getString (R.string.submit_error), Toast.LENGTH_SHORT).show();
				}
				break;
			case 990001:
				if("000000".equals(code)){
					// The result must be both a BaseResponse2, which yields the code, and an
					// InvoiceHeader before it is stored and shown.
					if(result instanceof InvoiceHeader ) {
						invoiceInfo = (InvoiceHeader)result;
						applyInvoiceInfo(invoiceInfo);
					}
				}
				// This runs whether or not the header load succeeded, so the recipient request
				// starts only after the header response arrives.
				requestRecipientInfo();
				break;
			case 990003:
				if("000000".equals(code)){
					if(result instanceof InvoiceHeader ) {
						recipientInfo  = (InvoiceHeader) result;
						applyRecipientInfo(recipientInfo);
					}
				}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitleBarState must run first because it creates the binding that initEvent and
		// everything after it dereference.
		initTitleBarState();
		initEvent();
		// Submit starts disabled until a watched field is edited or a type is chosen.
		setCommitEnabled(false);
		requestInvoiceInfo();
	}

	private void initTitleBarState() {
		binding = DataBindingUtil.setContentView(this, R.layout.activity_voince);
	}

	private void initEvent(){

		binding.companyImage.setOnClickListener (this);
		binding.personImage.setOnClickListener (this);
		binding.commitButton.setOnClickListener (this);
		binding.backLayout.setOnClickListener (this);
		binding.introduceLayout.setOnClickListener (this);

		fillIntentData();

		bindTextWatchers();
	}

	private void fillIntentData() {
		Intent intent = getIntent();
		if(getIntent()!=null) {
			final String money = intent.getStringExtra("money");
			// Example: money "150.5" shows as "150.5" followed by the unit string, and because
			// 150.5 < 200 the moneyNoText notice is shown; "200" hides it. The comparison uses
			// floatValue.
			BigDecimal b = new BigDecimal(money);
			binding.moneyText.setText(b+ResourceUtils.getString (R.string.unit));
			invoiceType = intent.getIntExtra("type",0);
			if(b.floatValue()<200){
				binding.moneyNoText.setVisibility (View.VISIBLE);
			}else{
				binding.moneyNoText.setVisibility (View.GONE);
			}
			orderIds = intent.getStringArrayListExtra ("orderid");
			Logger.log("=======getMoney=====",""+orderIds);
		}
	}

	/**
	 * Each watcher reacts only to its own field: any edit that leaves that field non-empty enables
	 * submit, and clearing it disables submit. refreshCommitState is the method that checks all
	 * fields together.
	 */
	private void bindTextWatchers() {
		binding.nameEdit.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					setCommitEnabled(false);
				} else {
					setCommitEnabled(true);
				}
			}
		});

		binding.numberEdit.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					setCommitEnabled(false);
				} else {
					setCommitEnabled(true);
				}
			}
		});

		binding.addressEdit.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					setCommitEnabled(false);
				} else {
					setCommitEnabled(true);
				}
				// Past 60 characters only a toast appears; the text is kept and submit stays
				// enabled.
				if (s.length()>60){
					Toast.makeText (getApplicationContext (),"字数超出数量限制",Toast.LENGTH_SHORT).show ();
				}
			}
		});

		// nameEdit receives a second watcher with the same effect, so both run on each change.
		binding.nameEdit.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					setCommitEnabled(false);
				} else {
					setCommitEnabled(true);
				}
			}
		});

		binding.personEdit.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					setCommitEnabled(false);
				} else {
					setCommitEnabled(true);
				}
			}
		});

		binding.phoneEdit.addTextChangedListener (new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					setCommitEnabled(false);
				} else {
					setCommitEnabled(true);
				}
			}
		});

	}

	private void applyInvoiceInfo(InvoiceHeader info){
		if(info!=null ){
			// With an empty selecttype the person type is chosen only when the tax number is empty
			// and a title exists; a title plus a tax number gives company. Otherwise "2" means
			// person and any other value means company.
			if("".equals(info.getSelecttype())) {
				if (
						StringUtil.isEmpty(info.getTaxpayerRegNum())
								&& !StringUtil.isEmpty(info.getInvoiceTitle())) {
					setInvoiceType(true);
				} else {
					setInvoiceType(false);
				}
			}else{
				setInvoiceType("2".equals(info.getSelecttype())?true:false);
			}

			// Empty server fields leave the current text. setText fires the watchers, so
			// prefilling a field also enables submit.
			if(!StringUtil.isEmpty(info.getInvoiceTitle())){
				binding.nameEdit.setText( info.getInvoiceTitle());
			}

			if(!StringUtil.isEmpty(info.getTaxpayerRegNum())){
				binding.numberEdit.setText(info.getTaxpayerRegNum());
			}
		}else{
			setInvoiceType (false);
		}
	}

	private void  applyRecipientInfo(InvoiceHeader info){
		if(info!=null ){

			if(!StringUtil.isEmpty(info.getRecipientAddr())){
				binding.addressEdit.setText(info.getRecipientAddr());
			}

			if(!StringUtil.isEmpty(info.getRecipientName())){
				binding.personEdit.setText(info.getRecipientName());
			}

			if(!StringUtil.isEmpty(info.getRecipientTel())){
				binding.phoneEdit.setText(info.getRecipientTel());
			}else{
				// Without a saved phone, the logged-in account's user name is used as the phone.
				binding.phoneEdit.setText(AccountManager.getInstance().getUserName());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With pan mode the keyboard shifts the window instead of resizing the form.
		getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_voince_commit:
				//提交发票信息
				submitInvoice ();
				break;
			case R.id.selectitem_voince_back:
				finish();
				break;
			case R.id.selectitem_voince_company:
				// After switching type, refreshCommitState rechecks every field, because the tax
				// number is required only for the company type.
				setInvoiceType (false);
				refreshCommitState();
				break;

			case R.id.selectitem_voince_introduce:
				//显示说明dialog
				showIntroduceDialog();
				break;
			case R.id.selectitem_voince_person:
				setInvoiceType (true);
				refreshCommitState();
				break;
			default:
				break;


		}
	}
	
	private void refreshCommitState(){
		String  title = binding.nameEdit.getText ().toString ();
		String  money = binding.moneyText.getText ().toString ();
		String  address = binding.addressEdit.getText ().toString ();
		String  recipient = binding.personEdit.getText ().toString ();
		String  phone = binding.phoneEdit.getText ().toString ();
		String  taxNumber = binding.numberEdit.getText ().toString ();
		
		// companyLayout is visible only for the company type, as set by setInvoiceType, and this
		// decides whether the tax number counts. moneyText always holds at least the unit string,
		// so money is non-empty once the Intent has been read.
		if (binding.companyLayout.getVisibility() == View.VISIBLE) {
			if (title.length() == 0 || money.length() == 0 || address.length() == 0
					|| recipient.length() == 0 || phone.length() == 0 || taxNumber.length() == 0) {
				setCommitEnabled(false);
			} else {
				setCommitEnabled(true);
			}
		}else{
			if (title.length() == 0 || money.length() == 0 || address.length() == 0
					|| recipient.length() == 0 || phone.length() == 0) {
				setCommitEnabled(false);
			} else {
				setCommitEnabled(true);
			}

		}
	}
	
	private void submitInvoice() {

		String msg = "";
		// msg collects an error text, and an empty msg means the form passed. Trimmed lengths are
		// checked: the tax number must have 15 or 18 characters and the phone exactly 11, so a
		// 12-character phone is rejected.
		if (binding.nameEdit.getText ().toString ().trim ().length() == 0) {
			msg = ResourceUtils.getString (R.string.error_emptyname);
		} else if (binding.companyImage.isSelected ()) { //公司类型
			if (binding.numberEdit.getText ().toString ().trim ().length() == 0) {
				msg = ResourceUtils.getString (R.string.error_emptyinno);
			}else if(binding.numberEdit.getText ().toString ().trim ().length() != 15 &&
					binding.numberEdit.getText ().toString ().trim ().length() != 18 ){
				msg = ResourceUtils.getString (R.string.error_inno);
			}
		}
		if (binding.addressEdit.getText ().toString ().trim ().length() == 0) {
			msg = ResourceUtils.getString (R.string.error_emptyaddress);
		} else if (binding.personEdit.getText ().toString ().trim ().length() == 0) {
			msg = ResourceUtils.getString (R.string.error_emptyperson);
		} else if (binding.phoneEdit.getText ().toString ().trim ().length() == 0) {
			msg = ResourceUtils.getString (R.string.error_emptyphone);
		} else if(binding.phoneEdit.getText ().toString ().trim ().length() != 11){
			msg = ResourceUtils.getString (R.string.error_phone);
		}
		if (msg.length() != 0) {
			ToastUtil.showToast(msg, Toast.LENGTH_SHORT).show();
		} else {
			if (invoiceInfo != null) {
				// The tax number is kept only when the person image is not selected; otherwise it
				// is cleared so a person invoice carries none.
				if (!binding.personImage.isSelected ()) {
					invoiceInfo.setTaxpayerRegNum (binding.numberEdit.getText ().toString ().trim ());
				}else{
					invoiceInfo.setTaxpayerRegNum ("");
				}
			}
			setCommitEnabled(true);
			// The trimmed form values are copied into the saved header, but the request below
			// reads the fields directly and does not trim them.
			if (invoiceInfo != null) {
				invoiceInfo.setInvoiceTitle( binding.nameEdit.getText ().toString ().trim ());  //名称
				invoiceInfo.setRecipientTel(binding.phoneEdit.getText ().toString ().trim ()); //电话
				invoiceInfo.setRecipientName (binding.personEdit.getText ().toString ().trim ()); //收件人
				invoiceInfo.setRecipientAddr (binding.addressEdit.getText ().toString ().trim ());//地址
			}
			submitInvoiceRequest ();
		}
	}

	private void submitInvoiceRequest(){
		JSONObject obj = new JSONObject ();
		try {
			// Without order ids (opened from settlement) the invoice goes back as result 2 under
			// "voince" and is sent with the payment.
			if(orderIds == null) {
				InvoiceInfo invoice = new InvoiceInfo();
				invoice.setInvoiceTitle(binding.nameEdit.getText ().toString ());
				invoice.setTakerAddr(binding.addressEdit.getText ().toString ());
				invoice.setTakerName(binding.personEdit.getText ().toString ());
				invoice.setTakerTel(binding.phoneEdit.getText ().toString ());
				boolean company = binding.companyLayout.getVisibility () == View.VISIBLE;
				invoice.setTaxpayerRegNum(company ? binding.numberEdit.getText ().toString () : "");
				invoice.setInvoiceType(company ? 2 : 1);
				setResult(2, new Intent().putExtra("voince", invoice));
				finish();
				return;
			}
			String str = "";
			// The ids are joined with commas, so ["a","b","c"] becomes "a,b,c".
			for(int i = 0;i < orderIds.size ();i++) {
				if(str == "") {
					str = orderIds.get (i);
				}else{
					str = str +","+orderIds.get (i);
				}
			}
			Logger.log("=======getSubmitQuest=====",str);
			obj.put("orderIds",str);
			obj.put("invoiceTitle",binding.nameEdit.getText ().toString ());
			obj.put("recipientAddr",binding.addressEdit.getText ().toString ());
			obj.put("recipientName",binding.personEdit.getText ().toString ());
			obj.put("recipientTel",binding.phoneEdit.getText ().toString ());
			binding.numberEdit.getText ().toString ();
			// Company type (layout visible) sends the tax number with invoiceType 2; person type
			// sends an empty tax number with invoiceType 1, the same mapping as the result path
			// above.
			if(binding.companyLayout.getVisibility () == View.VISIBLE) {
				obj.put ("taxpayerRegNum",binding.numberEdit.getText ().toString ());
				obj.put ("invoiceType",2);
			}else{
				obj.put ("taxpayerRegNum","");
				obj.put ("invoiceType",1);
			}
		} catch (JSONException e) {
			// On a JSONException only a log entry is written, and the request below is still sent
			// with whatever fields were already put.
			Logger.error(TAG, e.getMessage());
		}
		// The server reply arrives in onOperationResult as 990002: success finishes the activity,
		// failure shows a toast and keeps the form.
		doRequest (990002, true, obj.toString ());
	}

	/**
	 * The person image, company image, company layout and the header's selecttype are kept in
	 * step. Selecttype uses "2" for person and "1" for company, matching how applyInvoiceInfo
	 * reads it.
	 */
	private void setInvoiceType(boolean isPers){
		binding.personImage.setSelected(isPers);
		binding.companyImage.setSelected(!isPers);
		binding.companyLayout.setVisibility(isPers ? View.GONE : View.VISIBLE);
		if(null!=invoiceInfo)
			invoiceInfo.setSelecttype(isPers?"2":"1");
	}




	/**
	 * 显示发票说明的dialog
	 */
	private void showIntroduceDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.invoice_introduce, null);
		
		LinearLayout close = (LinearLayout) view.findViewById(R.id.dialog_close);
		Button known = (Button) view.findViewById(R.id.dialog_mykown);
		

		// dialog is final so both click listeners below can cancel the same instance; the close
		// area and the button do the same thing.
		final Dialog dialog = new Dialog(this, R.style.Dialog_delete);
		dialog.setContentView(view);
		dialog.show();
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		
		known.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		
		
	}


	/**
	 * The enabled state and the background change together, swapping between two color resources
	 * so the button's look matches whether it can be pressed.
	 */
	private void setCommitEnabled(boolean enable) {
		if (!enable) {
			binding.commitButton.setEnabled(false);
			binding.commitButton.setBackgroundResource(R.color.color_d5d8dd);
		} else {
			binding.commitButton.setEnabled(true);
			binding.commitButton.setBackgroundResource(R.color.color_3c5fac);
		}
	}

	private void requestInvoiceInfo(){
		// The parameters ask for up to 500 records ordered by UpdateTime; the reply comes back to
		// onOperationResult as 990001, which then triggers the recipient request.
		String requestJson = "limit=500&orderBy=UpdateTime";
		doRequest(990001, true , requestJson);
	}

	private void requestRecipientInfo(){
		// Same parameters as the header request; the reply comes back as 990003 and only fills the
		// recipient fields.
		String requestJson = "limit=500&orderBy=UpdateTime";
		doRequest(990003, true , requestJson);
	}
}
