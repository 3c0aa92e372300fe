/*
 * Connects layout resources to their generated binding classes for the Android data binding
 * library. getLayoutId turns a root-view tag string into a layout id. getDataBinder takes a layout
 * id plus the inflated root view and returns a ViewDataBinding by calling the static bind of the
 * matching class. convertBrIdToString turns a BR id into a name. The class keeps no state, and
 * each method is a pure lookup that falls back to 0 or null for anything it does not know, so the
 * methods can be called in any order on one shared instance.
 */
package android.databinding;

import android.view.View;

import com.evdarex.firstlite.BR;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.AboutBinding;
import com.evdarex.firstlite.databinding.AllCardBinding;
import com.evdarex.firstlite.databinding.ActivityAudioDetailBinding;
import com.evdarex.firstlite.databinding.ActivityAudioDetailExBinding;
import com.evdarex.firstlite.databinding.ActivityAudioListBinding;
import com.evdarex.firstlite.databinding.ActivityBindCardBinding;
import com.evdarex.firstlite.databinding.ActivityCardBinding;
import com.evdarex.firstlite.databinding.ActivityChangePasswordBinding;
import com.evdarex.firstlite.databinding.ActivityFeedbackBinding;
import com.evdarex.firstlite.databinding.ActivityFileExplorerBinding;
import com.evdarex.firstlite.databinding.ActivityFileSearcherBinding;
import com.evdarex.firstlite.databinding.ActivityHelpcenterBinding;
import com.evdarex.firstlite.databinding.ActivityHotWordDescBinding;
import com.evdarex.firstlite.databinding.ActivityHotWordsBinding;
import com.evdarex.firstlite.databinding.ActivityImportFileBinding;
import com.evdarex.firstlite.databinding.ActivityInvoiceHistoryBinding;
import com.evdarex.firstlite.databinding.ActivityInvoiceDetailBinding;
import com.evdarex.firstlite.databinding.ActivityInvoiceDetailOrderBinding;
import com.evdarex.firstlite.databinding.ActivityLabelBinding;
import com.evdarex.firstlite.databinding.ActivityLayoutOrderdetailBinding;
import com.evdarex.firstlite.databinding.ActivityLayoutStoreBinding;
import com.evdarex.firstlite.databinding.ActivityLayoutTransferdocBinding;
import com.evdarex.firstlite.databinding.ActivityLayoutTranslateBinding;
import com.evdarex.firstlite.databinding.ActivityLayoutWaexBinding;
import com.evdarex.firstlite.databinding.ActivityLoginBinding;
import com.evdarex.firstlite.databinding.ActivityMainBinding;
import com.evdarex.firstlite.databinding.MainV2Binding;
import com.evdarex.firstlite.databinding.InvoiceManageBinding;
import com.evdarex.firstlite.databinding.MyOrderBinding;
import com.evdarex.firstlite.databinding.OperationBinding;
import com.evdarex.firstlite.databinding.ActivityOrderDetailBinding;
import com.evdarex.firstlite.databinding.ActivityPayFailBinding;
import com.evdarex.firstlite.databinding.ActivityPaySuccessBinding;
import com.evdarex.firstlite.databinding.ActivityPayTypeBinding;
import com.evdarex.firstlite.databinding.ActivityPreLoginBinding;
import com.evdarex.firstlite.databinding.ActivityRechargeSettlementBinding;
import com.evdarex.firstlite.databinding.ActivityRechargeDetailBinding;
import com.evdarex.firstlite.databinding.ActivityRechargeHistoryBinding;
import com.evdarex.firstlite.databinding.ActivityRechargePayBinding;
import com.evdarex.firstlite.databinding.ActivityRecordBinding;
import com.evdarex.firstlite.databinding.ActivityRegisterBinding;
import com.evdarex.firstlite.databinding.ActivityResultAudioListBinding;
import com.evdarex.firstlite.databinding.ActivitySearchBinding;
import com.evdarex.firstlite.databinding.ActivitySettingBinding;
import com.evdarex.firstlite.databinding.ActivitySettingsBinding;
import com.evdarex.firstlite.databinding.SettlementBinding;
import com.evdarex.firstlite.databinding.ShareBinding;
import com.evdarex.firstlite.databinding.ShareMyBinding;
import com.evdarex.firstlite.databinding.TicketBinding;
import com.evdarex.firstlite.databinding.TransferResultBinding;
import com.evdarex.firstlite.databinding.TransferResultExBinding;
import com.evdarex.firstlite.databinding.TransferTxtBinding;
import com.evdarex.firstlite.databinding.TransferTxtExBinding;
import com.evdarex.firstlite.databinding.TransferTypeBinding;
import com.evdarex.firstlite.databinding.TransferExTypeBinding;
import com.evdarex.firstlite.databinding.TransferTypeExBinding;
import com.evdarex.firstlite.databinding.TransTxtExBinding;
import com.evdarex.firstlite.databinding.UploadAudioBinding;
import com.evdarex.firstlite.databinding.UserCenterLoggedInBinding;
import com.evdarex.firstlite.databinding.VoinceBinding;
import com.evdarex.firstlite.databinding.VoinceInfoBinding;
import com.evdarex.firstlite.databinding.WaitAudioListBinding;
import com.evdarex.firstlite.databinding.WebBinding;
import com.evdarex.firstlite.databinding.AudioItemBinding;
import com.evdarex.firstlite.databinding.CardItemBinding;
import com.evdarex.firstlite.databinding.ImportAudioBinding;
import com.evdarex.firstlite.databinding.ItemViewBinding;
import com.evdarex.firstlite.databinding.OrderItemBinding;
import com.evdarex.firstlite.databinding.RechargeCardBinding;
import com.evdarex.firstlite.databinding.ResultAudioBinding;
import com.evdarex.firstlite.databinding.TicketItemBinding;
import com.evdarex.firstlite.databinding.TypeItemBinding;
import com.evdarex.firstlite.databinding.WaitAudioBinding;
import com.evdarex.firstlite.databinding.CommonTipsBinding;
import com.evdarex.firstlite.databinding.OperationDialogBinding;
import com.evdarex.firstlite.databinding.DialogPaySuccessBinding;
import com.evdarex.firstlite.databinding.FragmentCardBinding;
import com.evdarex.firstlite.databinding.FragmentDiscountRechargeBinding;
import com.evdarex.firstlite.databinding.FragmentInvoiceTransferBinding;
import com.evdarex.firstlite.databinding.FragmentLoginPasswordBinding;
import com.evdarex.firstlite.databinding.FragmentLoginVerifyCodeBinding;
import com.evdarex.firstlite.databinding.FragmentMyAudioBinding;
import com.evdarex.firstlite.databinding.RechargeCardTypeBinding;
import com.evdarex.firstlite.databinding.RecordFragmentBinding;
import com.evdarex.firstlite.databinding.TicketFragmentBinding;
import com.evdarex.firstlite.databinding.UserCenterUnloginBinding;
import com.evdarex.firstlite.databinding.HeaderBinding;
import com.evdarex.firstlite.databinding.HeaderBlueBinding;
import com.evdarex.firstlite.databinding.LeftLineItemBinding;
import com.evdarex.firstlite.databinding.LeftNoLineItemBinding;
import com.evdarex.firstlite.databinding.ListHeaderBinding;
import com.evdarex.firstlite.databinding.SeacherAudioBinding;
import com.evdarex.firstlite.databinding.SeacherHeaderBinding;
import com.evdarex.firstlite.databinding.TransferHeaderBinding;

/**
 * Visible only inside the android.databinding package. It declares no instance fields, so each
 * result depends only on the arguments and on the R.layout and BR constants named in the switches.
 */
class DataBinderMapper {

    /**
     * A static final int set from a literal, so it is a constant variable. Any class that reads it
     * gets the value 14 copied in when that class is compiled, and a later change here does not
     * reach readers that were already compiled. Nothing in this class reads it.
     */
    final static int TARGET_MIN_SDK = 14;

    /**
     * Does nothing beyond creating the object. Because the methods read no instance state, no
     * setup step has to run before the first lookup.
     */
    public DataBinderMapper() {
    }

    // Binds the inflated view of the given layout id to its generated binding class.
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {

        // Case labels must be constant expressions, so each R.layout field named below has to be a
        // static final int known when this class is compiled. If two of them held the same value,
        // the class would not compile. The order of the cases does not affect the result; only the
        // label equal to layoutId does.
        switch (layoutId) {
                    // Every case has the same shape: the root view and the caller's component go
                    // unchanged to the static bind of one binding class, and its return value is
                    // handed straight back. For example, a layoutId equal to
                    // R.layout.activity_about returns whatever AboutBinding.bind(view, component)
                    // returns. No case falls through to the next.
                    case  R.layout.activity_about:
                return AboutBinding.bind(view, component);
                            case  R.layout.activity_all_card:
                return AllCardBinding.bind(view, component);
                            case  R.layout.activity_audio_detail:
                return ActivityAudioDetailBinding.bind(view, component);
                            // activity_audio_detail_ex is a separate id from
                            // activity_audio_detail, so it reaches a different class,
                            // ActivityAudioDetailExBinding. Each case matches exactly one id.
                            case  R.layout.activity_audio_detail_ex:
                return ActivityAudioDetailExBinding.bind(view, component);
                            case  R.layout.activity_audio_list:
                return ActivityAudioListBinding.bind(view, component);
                            case  R.layout.activity_bind_card:
                return ActivityBindCardBinding.bind(view, component);
                            case  R.layout.activity_card:
                return ActivityCardBinding.bind(view, component);
                            case  R.layout.activity_change_password:
                return ActivityChangePasswordBinding.bind(view, component);
                            case  R.layout.activity_feedback:
                return ActivityFeedbackBinding.bind(view, component);
                            case  R.layout.activity_file_explorer:
                return ActivityFileExplorerBinding.bind(view, component);
                            case  R.layout.activity_file_searcher:
                return ActivityFileSearcherBinding.bind(view, component);
                            case  R.layout.activity_helpcenter:
                return ActivityHelpcenterBinding.bind(view, component);
                            case  R.layout.activity_hot_word_desc:
                return ActivityHotWordDescBinding.bind(view, component);
                            case  R.layout.activity_hot_words:
                return ActivityHotWordsBinding.bind(view, component);
                            case  R.layout.activity_import_file:
                return ActivityImportFileBinding.bind(view, component);
                            case  R.layout.activity_invoice_history:
                return ActivityInvoiceHistoryBinding.bind(view, component);
                            // The layout name activity_invoicedetail and the class name
                            // ActivityInvoiceDetailBinding differ in form, and the link between
                            // them exists only in this case. Renaming either side therefore means
                            // editing this pair, and the tag label layout/activity_invoicedetail_0
                            // in getLayoutId as well.
                            case  R.layout.activity_invoicedetail:
                return ActivityInvoiceDetailBinding.bind(view, component);
                            case  R.layout.activity_invoicedetail_order:
                return ActivityInvoiceDetailOrderBinding.bind(view, component);
                            case  R.layout.activity_label:
                return ActivityLabelBinding.bind(view, component);
                            case  R.layout.activity_layout_orderdetail:
                return ActivityLayoutOrderdetailBinding.bind(view, component);
                            case  R.layout.activity_layout_store:
                return ActivityLayoutStoreBinding.bind(view, component);
                            case  R.layout.activity_layout_transferdoc:
                return ActivityLayoutTransferdocBinding.bind(view, component);
                            case  R.layout.activity_layout_translate:
                return ActivityLayoutTranslateBinding.bind(view, component);
                            case  R.layout.activity_layout_waex:
                return ActivityLayoutWaexBinding.bind(view, component);
                            case  R.layout.activity_login:
                return ActivityLoginBinding.bind(view, component);
                            case  R.layout.activity_main:
                return ActivityMainBinding.bind(view, component);
                            // activity_main_v2 maps to MainV2Binding rather than to a name built
                            // from the layout. It is a separate id from activity_main above, which
                            // goes to ActivityMainBinding.
                            case  R.layout.activity_main_v2:
                return MainV2Binding.bind(view, component);
                            case  R.layout.activity_my_invoicemanage:
                return InvoiceManageBinding.bind(view, component);
                            // Several layouts around here map to classes without the Activity
                            // prefix: activity_my_invoicemanage to InvoiceManageBinding,
                            // activity_myorder to MyOrderBinding, activity_operation to
                            // OperationBinding. The class used is whatever this switch names, not
                            // one derived from the layout.
                            case  R.layout.activity_myorder:
                return MyOrderBinding.bind(view, component);
                            case  R.layout.activity_operation:
                return OperationBinding.bind(view, component);
                            case  R.layout.activity_order_detail:
                return ActivityOrderDetailBinding.bind(view, component);
                            case  R.layout.activity_pay_fail:
                return ActivityPayFailBinding.bind(view, component);
                            case  R.layout.activity_pay_success:
                return ActivityPaySuccessBinding.bind(view, component);
                            case  R.layout.activity_pay_type:
                return ActivityPayTypeBinding.bind(view, component);
                            case  R.layout.activity_pre_login:
                return ActivityPreLoginBinding.bind(view, component);
                            // The recharge layouts use two spellings: activity_recharge_settlement
                            // with an underscore, and activity_rechargedetail,
                            // activity_rechargehistory and activity_rechargepay without one. A
                            // case label must name the exact R.layout field, since a misspelt
                            // field name does not compile.
                            case  R.layout.activity_recharge_settlement:
                return ActivityRechargeSettlementBinding.bind(view, component);
                            case  R.layout.activity_rechargedetail:
                return ActivityRechargeDetailBinding.bind(view, component);
                            case  R.layout.activity_rechargehistory:
                return ActivityRechargeHistoryBinding.bind(view, component);
                            case  R.layout.activity_rechargepay:
                return ActivityRechargePayBinding.bind(view, component);
                            case  R.layout.activity_record:
                return ActivityRecordBinding.bind(view, component);
                            case  R.layout.activity_register:
                return ActivityRegisterBinding.bind(view, component);
                            case  R.layout.activity_result_audio_list:
                return ActivityResultAudioListBinding.bind(view, component);
                            case  R.layout.activity_search:
                return ActivitySearchBinding.bind(view, component);
                            // activity_setting and activity_settings are two distinct ids bound by
                            // two distinct classes, ActivitySettingBinding and
                            // ActivitySettingsBinding. Swapping these two returns would still
                            // compile, because the method's declared return type is
                            // ViewDataBinding for both.
                            case  R.layout.activity_setting:
                return ActivitySettingBinding.bind(view, component);
                            case  R.layout.activity_settings:
                return ActivitySettingsBinding.bind(view, component);
                            case  R.layout.activity_settlement:
                return SettlementBinding.bind(view, component);
                            case  R.layout.activity_share:
                return ShareBinding.bind(view, component);
                            case  R.layout.activity_share_my:
                return ShareMyBinding.bind(view, component);
                            case  R.layout.activity_ticket:
                return TicketBinding.bind(view, component);
                            case  R.layout.activity_transfer_result:
                return TransferResultBinding.bind(view, component);
                            case  R.layout.activity_transfer_result_ex:
                return TransferResultExBinding.bind(view, component);
                            case  R.layout.activity_transfer_txt:
                return TransferTxtBinding.bind(view, component);
                            case  R.layout.activity_transfer_txtex:
                return TransferTxtExBinding.bind(view, component);
                            // Three near-identical names follow: activity_transfer_type,
                            // activity_transferex_type and activity_transfertype_ex. They go to
                            // TransferTypeBinding, TransferExTypeBinding and
                            // TransferTypeExBinding, in that order, and each is matched only by
                            // its own id.
                            case  R.layout.activity_transfer_type:
                return TransferTypeBinding.bind(view, component);
                            case  R.layout.activity_transferex_type:
                return TransferExTypeBinding.bind(view, component);
                            case  R.layout.activity_transfertype_ex:
                return TransferTypeExBinding.bind(view, component);
                            case  R.layout.activity_transtxt_ex:
                return TransTxtExBinding.bind(view, component);
                            case  R.layout.activity_upload_audio:
                return UploadAudioBinding.bind(view, component);
                            // The layout activity_user_center_logined is bound by
                            // UserCenterLoggedInBinding. The case label keeps the layout's own
                            // spelling, as the R.layout field name requires.
                            case  R.layout.activity_user_center_logined:
                return UserCenterLoggedInBinding.bind(view, component);
                            case  R.layout.activity_voince:
                return VoinceBinding.bind(view, component);
                            case  R.layout.activity_voince_info:
                return VoinceInfoBinding.bind(view, component);
                            case  R.layout.activity_waitaudio_list:
                return WaitAudioListBinding.bind(view, component);
                            case  R.layout.activity_web:
                return WebBinding.bind(view, component);
                            // The cases from here on cover layouts whose names begin with
                            // adapter_, dialog_ or fragment_, then plain names such as header.
                            // Their dispatch is identical to the activity cases, so the place a
                            // view was inflated makes no difference to which class binds it.
                            case  R.layout.adapter_audio_item:
                return AudioItemBinding.bind(view, component);
                            case  R.layout.adapter_card_item:
                return CardItemBinding.bind(view, component);
                            case  R.layout.adapter_import_audio:
                return ImportAudioBinding.bind(view, component);
                            case  R.layout.adapter_item_view:
                return ItemViewBinding.bind(view, component);
                            case  R.layout.adapter_order_item:
                return OrderItemBinding.bind(view, component);
                            case  R.layout.adapter_recharge_card:
                return RechargeCardBinding.bind(view, component);
                            case  R.layout.adapter_result_audio:
                return ResultAudioBinding.bind(view, component);
                            case  R.layout.adapter_ticket_item:
                return TicketItemBinding.bind(view, component);
                            case  R.layout.adapter_type_item:
                return TypeItemBinding.bind(view, component);
                            // adapter_waite_audio goes to WaitAudioBinding, while
                            // activity_waitaudio_list above goes to WaitAudioListBinding. The two
                            // are separate ids with separate classes.
                            case  R.layout.adapter_waite_audio:
                return WaitAudioBinding.bind(view, component);
                            case  R.layout.dialog_common_tips:
                return CommonTipsBinding.bind(view, component);
                            // dialog_operation goes to OperationDialogBinding, which is distinct
                            // from activity_operation above, which goes to OperationBinding.
                            case  R.layout.dialog_operation:
                return OperationDialogBinding.bind(view, component);
                            case  R.layout.dialog_pay_success:
                return DialogPaySuccessBinding.bind(view, component);
                            case  R.layout.fragment_card:
                return FragmentCardBinding.bind(view, component);
                            case  R.layout.fragment_discount_recharge:
                return FragmentDiscountRechargeBinding.bind(view, component);
                            case  R.layout.fragment_invoice_transfer:
                return FragmentInvoiceTransferBinding.bind(view, component);
                            case  R.layout.fragment_login_password:
                return FragmentLoginPasswordBinding.bind(view, component);
                            case  R.layout.fragment_login_verify_code:
                return FragmentLoginVerifyCodeBinding.bind(view, component);
                            case  R.layout.fragment_my_audio:
                return FragmentMyAudioBinding.bind(view, component);
                            // fragment_recharge_card_type goes to RechargeCardTypeBinding and
                            // fragment_record goes to RecordFragmentBinding, so the class names in
                            // this block follow no single naming rule.
                            case  R.layout.fragment_recharge_card_type:
                return RechargeCardTypeBinding.bind(view, component);
                            case  R.layout.fragment_record:
                return RecordFragmentBinding.bind(view, component);
                            case  R.layout.fragment_ticket:
                return TicketFragmentBinding.bind(view, component);
                            case  R.layout.fragment_user_center_unlogin:
                return UserCenterUnloginBinding.bind(view, component);
                            case  R.layout.header:
                return HeaderBinding.bind(view, component);
                            case  R.layout.header_blue:
                return HeaderBlueBinding.bind(view, component);
                            case  R.layout.left_line_item:
                return LeftLineItemBinding.bind(view, component);
                            case  R.layout.left_no_line_item:
                return LeftNoLineItemBinding.bind(view, component);
                            case  R.layout.list_header:
                return ListHeaderBinding.bind(view, component);
                            case  R.layout.seacher_audio:
                return SeacherAudioBinding.bind(view, component);
                            case  R.layout.seacher_header:
                return SeacherHeaderBinding.bind(view, component);
                            // The last known layout. An id added to R.layout without a case here
                            // drops to the null return below.
                            case  R.layout.transfer_header:
                return TransferHeaderBinding.bind(view, component);
        }
        // Reached for any id not listed above, including the 0 that getLayoutId returns for an
        // unknown tag. The caller receives null and no exception signals the miss, so the result
        // has to be checked before use.
        return null;
    }

    /**
     * Overload for a layout with several root views. It ignores every argument and always returns
     * null: for any array, including an empty array or null, and for any layoutId. No multi-root
     * layout gets a binding from this class.
     */
    ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] view, int layoutId) {
        return null;
    }

    // Resolves a layout tag such as "layout/header_0" to its layout id, or 0 if unknown.
    int getLayoutId(String tag) {
        // A switch on a String calls hashCode on the selector, so a null tag would throw
        // NullPointerException. This check turns a view without a tag into the same 0 that an
        // unknown tag gives.
        if (tag == null) {
            return 0;
        }
                // Matching compares the whole string exactly and case-sensitively, so the tag must
                // include the layout/ prefix and the _0 suffix. layout/header_0 gives
                // R.layout.header, while header_0, layout/header and layout/Header_0 all fall
                // through to 0. The labels are not in name order, but order has no effect, since a
                // String switch picks the one label equal to the tag.
                switch(tag) {
                    // Each label is layout/, then a layout's resource name, then _0, and it
                    // returns the R.layout id of that same name. That id is the key getDataBinder
                    // switches on.
                    case "layout/activity_my_invoicemanage_0":
                        return  R.layout.activity_my_invoicemanage;
                    case "layout/activity_hot_words_0":
                        return  R.layout.activity_hot_words;
                    case "layout/activity_layout_translate_0":
                        return  R.layout.activity_layout_translate;
                    case "layout/seacher_header_0":
                        return  R.layout.seacher_header;
                    case "layout/activity_rechargedetail_0":
                        return  R.layout.activity_rechargedetail;
                    case "layout/activity_transferex_type_0":
                        return  R.layout.activity_transferex_type;
                    case "layout/activity_about_0":
                        return  R.layout.activity_about;
                    case "layout/adapter_import_audio_0":
                        return  R.layout.adapter_import_audio;
                    case "layout/activity_change_password_0":
                        return  R.layout.activity_change_password;
                    case "layout/adapter_order_item_0":
                        return  R.layout.adapter_order_item;
                    case "layout/activity_web_0":
                        return  R.layout.activity_web;
                    case "layout/fragment_invoice_transfer_0":
                        return  R.layout.fragment_invoice_transfer;
                    case "layout/activity_record_0":
                        return  R.layout.activity_record;
                    case "layout/activity_rechargepay_0":
                        return  R.layout.activity_rechargepay;
                    case "layout/header_blue_0":
                        return  R.layout.header_blue;
                    case "layout/adapter_item_view_0":
                        return  R.layout.adapter_item_view;
                    case "layout/activity_pay_success_0":
                        return  R.layout.activity_pay_success;
                    case "layout/activity_upload_audio_0":
                        return  R.layout.activity_upload_audio;
                    case "layout/activity_setting_0":
                        return  R.layout.activity_setting;
                    case "layout/activity_layout_transferdoc_0":
                        return  R.layout.activity_layout_transferdoc;
                    case "layout/fragment_card_0":
                        return  R.layout.fragment_card;
                    case "layout/activity_import_file_0":
                        return  R.layout.activity_import_file;
                    case "layout/fragment_my_audio_0":
                        return  R.layout.fragment_my_audio;
                    case "layout/activity_layout_orderdetail_0":
                        return  R.layout.activity_layout_orderdetail;
                    case "layout/activity_bind_card_0":
                        return  R.layout.activity_bind_card;
                    case "layout/adapter_card_item_0":
                        return  R.layout.adapter_card_item;
                    case "layout/activity_file_searcher_0":
                        return  R.layout.activity_file_searcher;
                    case "layout/activity_label_0":
                        return  R.layout.activity_label;
                    case "layout/activity_transfer_result_ex_0":
                        return  R.layout.activity_transfer_result_ex;
                    case "layout/fragment_ticket_0":
                        return  R.layout.fragment_ticket;
                    case "layout/adapter_type_item_0":
                        return  R.layout.adapter_type_item;
                    case "layout/activity_transfer_txt_0":
                        return  R.layout.activity_transfer_txt;
                    case "layout/activity_transfer_result_0":
                        return  R.layout.activity_transfer_result;
                    // layout/activity_settings_0 and layout/activity_setting_0 differ by one
                    // letter yet are separate labels, because the whole string is compared. Java
                    // also rejects two identical String labels in one switch, so a duplicate tag
                    // here does not compile.
                    case "layout/activity_settings_0":
                        return  R.layout.activity_settings;
                    case "layout/fragment_login_password_0":
                        return  R.layout.fragment_login_password;
                    case "layout/list_header_0":
                        return  R.layout.list_header;
                    case "layout/activity_login_0":
                        return  R.layout.activity_login;
                    case "layout/adapter_result_audio_0":
                        return  R.layout.adapter_result_audio;
                    case "layout/fragment_user_center_unlogin_0":
                        return  R.layout.fragment_user_center_unlogin;
                    case "layout/activity_transfer_txtex_0":
                        return  R.layout.activity_transfer_txtex;
                    case "layout/adapter_waite_audio_0":
                        return  R.layout.adapter_waite_audio;
                    case "layout/activity_search_0":
                        return  R.layout.activity_search;
                    case "layout/activity_rechargehistory_0":
                        return  R.layout.activity_rechargehistory;
                    case "layout/activity_card_0":
                        return  R.layout.activity_card;
                    case "layout/activity_transfer_type_0":
                        return  R.layout.activity_transfer_type;
                    case "layout/adapter_audio_item_0":
                        return  R.layout.adapter_audio_item;
                    case "layout/activity_feedback_0":
                        return  R.layout.activity_feedback;
                    case "layout/activity_operation_0":
                        return  R.layout.activity_operation;
                    case "layout/activity_hot_word_desc_0":
                        return  R.layout.activity_hot_word_desc;
                    case "layout/activity_transfertype_ex_0":
                        return  R.layout.activity_transfertype_ex;
                    case "layout/activity_pre_login_0":
                        return  R.layout.activity_pre_login;
                    case "layout/activity_invoice_history_0":
                        return  R.layout.activity_invoice_history;
                    case "layout/seacher_audio_0":
                        return  R.layout.seacher_audio;
                    // layout/activity_main_0 returns R.layout.activity_main, and
                    // layout/activity_main_v2_0 further down returns R.layout.activity_main_v2. A
                    // tag is never matched by prefix, so the shorter name does not capture the
                    // longer one.
                    case "layout/activity_main_0":
                        return  R.layout.activity_main;
                    case "layout/activity_invoicedetail_0":
                        return  R.layout.activity_invoicedetail;
                    case "layout/activity_voince_info_0":
                        return  R.layout.activity_voince_info;
                    case "layout/left_line_item_0":
                        return  R.layout.left_line_item;
                    case "layout/activity_all_card_0":
                        return  R.layout.activity_all_card;
                    case "layout/dialog_operation_0":
                        return  R.layout.dialog_operation;
                    case "layout/activity_layout_store_0":
                        return  R.layout.activity_layout_store;
                    case "layout/transfer_header_0":
                        return  R.layout.transfer_header;
                    case "layout/fragment_record_0":
                        return  R.layout.fragment_record;
                    case "layout/fragment_recharge_card_type_0":
                        return  R.layout.fragment_recharge_card_type;
                    case "layout/activity_layout_waex_0":
                        return  R.layout.activity_layout_waex;
                    case "layout/activity_audio_detail_0":
                        return  R.layout.activity_audio_detail;
                    case "layout/activity_main_v2_0":
                        return  R.layout.activity_main_v2;
                    case "layout/left_no_line_item_0":
                        return  R.layout.left_no_line_item;
                    case "layout/dialog_common_tips_0":
                        return  R.layout.dialog_common_tips;
                    // Worked case: a root view tagged layout/header_0 yields R.layout.header here.
                    // Passing that id with the view to getDataBinder reaches the
                    // HeaderBinding.bind case.
                    case "layout/header_0":
                        return  R.layout.header;
                    case "layout/activity_myorder_0":
                        return  R.layout.activity_myorder;
                    case "layout/activity_ticket_0":
                        return  R.layout.activity_ticket;
                    case "layout/fragment_login_verify_code_0":
                        return  R.layout.fragment_login_verify_code;
                    case "layout/activity_transtxt_ex_0":
                        return  R.layout.activity_transtxt_ex;
                    case "layout/activity_result_audio_list_0":
                        return  R.layout.activity_result_audio_list;
                    case "layout/activity_audio_detail_ex_0":
                        return  R.layout.activity_audio_detail_ex;
                    case "layout/activity_recharge_settlement_0":
                        return  R.layout.activity_recharge_settlement;
                    case "layout/activity_share_0":
                        return  R.layout.activity_share;
                    case "layout/activity_order_detail_0":
                        return  R.layout.activity_order_detail;
                    case "layout/activity_voince_0":
                        return  R.layout.activity_voince;
                    // layout/activity_settlement_0 and layout/activity_recharge_settlement_0 are
                    // independent labels that return two different ids. In getDataBinder those ids
                    // lead to SettlementBinding and ActivityRechargeSettlementBinding.
                    case "layout/activity_settlement_0":
                        return  R.layout.activity_settlement;
                    case "layout/activity_invoicedetail_order_0":
                        return  R.layout.activity_invoicedetail_order;
                    case "layout/fragment_discount_recharge_0":
                        return  R.layout.fragment_discount_recharge;
                    case "layout/activity_pay_fail_0":
                        return  R.layout.activity_pay_fail;
                    case "layout/adapter_ticket_item_0":
                        return  R.layout.adapter_ticket_item;
                    case "layout/activity_waitaudio_list_0":
                        return  R.layout.activity_waitaudio_list;
                    case "layout/adapter_recharge_card_0":
                        return  R.layout.adapter_recharge_card;
                    case "layout/activity_file_explorer_0":
                        return  R.layout.activity_file_explorer;
                    case "layout/activity_helpcenter_0":
                        return  R.layout.activity_helpcenter;
                    case "layout/dialog_pay_success_0":
                        return  R.layout.dialog_pay_success;
                    // The label uses the resource name activity_user_center_logined, matching the
                    // R.layout field it returns, not the UserCenterLoggedInBinding class name.
                    case "layout/activity_user_center_logined_0":
                        return  R.layout.activity_user_center_logined;
                    case "layout/activity_audio_list_0":
                        return  R.layout.activity_audio_list;
                    case "layout/activity_register_0":
                        return  R.layout.activity_register;
                    case "layout/activity_share_my_0":
                        return  R.layout.activity_share_my;
                    // The last label. A layout that has a case in getDataBinder also needs a label
                    // here for a tag lookup to find it, because neither switch is built from the
                    // other.
                    case "layout/activity_pay_type_0":
                        return  R.layout.activity_pay_type;
                }
        // 0 is the not-found answer. Android resource ids are never 0, so it cannot be confused
        // with a real layout, and getDataBinder has no case for it and returns null.
        return 0;
    }

    // Names a BR id for the library's messages; BR holds only _all.
    String convertBrIdToString(int id) {
        // Compares the id with BR._all and returns the literal "_all" on a match. Every other id,
        // whether BR declares it or not, gives null: passing BR._all returns "_all", and passing
        // BR._all + 1 returns null.
        return id == BR._all ? "_all" : null;
    }
}
