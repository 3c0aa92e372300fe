/*
 * Feeds a RecyclerView two kinds of rows: first one row per CardInfo in the observable quotas
 * list, drawn through a data-bound card layout, then one row per CardItem in cardQuotas, drawn
 * from the buy-card layout. Position decides the kind, and getItemViewType, onBindViewHolder and
 * getItemCount all treat positions below quotas.size() as quota rows and the rest as offsets into
 * cardQuotas. When cardType is "2", quota rows can be tapped: onClick rebuilds the checked list
 * from the ids given to setSelectedQuotaIds, toggles the tapped card and hands the list to the
 * SelectionCallBack. Taps on buy rows go out through OnItemClickListener instead.
 */
package com.evdarex.firstlite.bl.card.view;

import android.app.Activity;
import android.databinding.ObservableList;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.model.CardInfo;
import com.evdarex.firstlite.data.bean.CardItem;
import com.evdarex.firstlite.databinding.CardItemBinding;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Activity activity;
    private ObservableList<CardInfo> quotas;
    /**
     * Ids of quota rows shown as checked. They are filled only by copying in setSelectedQuotaIds,
     * emptied by clearSelection, and compared as strings against getQuotaId() + "".
     */
    private ArrayList<String> selectedQuotaIds = new ArrayList<>();
    /**
     * Amount still to pay, set from outside. onClick refuses to add a card while it is zero or
     * below.
     */
    private float payAmount = 0f;
    private String cardType = "";
    /**
     * Scratch list rebuilt on every tap and passed to the callback, so the callback receives this
     * same instance each time.
     */
    private ArrayList<CardInfo> checkedCards = new ArrayList<>();
    private SelectionCallBack selectionCallBack = null;
    
    /**
     * Purchasable cards listed after the quota rows. It is null when the three-argument
     * constructor is used, which leaves only quota rows.
     */
    private ArrayList<CardItem> cardQuotas;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CardAdapter(WeakReference<Activity> activityRef, ObservableList<CardInfo> quotas, String cardType) {
        this.activity = activityRef.get();
        this.quotas = quotas;
        this.cardType = cardType;
    }

    /**
     * The list must be an ArrayList or null, since it is cast rather than copied; the adapter then
     * shares it with the caller.
     */
    public CardAdapter(WeakReference<Activity> activityRef, ObservableList<CardInfo> quotas, String cardType,
            List<CardItem> cardQuotas, OnItemClickListener listener) {
        this.activity = activityRef.get();
        this.quotas = quotas;
        this.cardType = cardType;
        this.cardQuotas = (ArrayList<CardItem>) cardQuotas;
        this.listener = listener;
    }

    /**
     * Quota rows get the base class's default type 0 and every later row gets 2.
     * onCreateViewHolder builds holders only for these two values and returns null for any other.
     */
    @Override
    public int getItemViewType(int position) {
        return position < quotas.size() ? super.getItemViewType(position) : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hold = null;
        switch (viewType) {
            case 0:
                CardItemBinding binding = CardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                hold = new MyViewHolder(binding);
                break;
            case 2:
                View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buycard, parent, false);
                hold = new CardViewHolder(cardView, listener);
                break;
        }
        return hold;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            CardInfo item = quotas.get(position);
            if (item != null) {
                ((MyViewHolder) holder).bind(item);
            }
        } else if (holder instanceof CardViewHolder) {
            // Buy rows sit after the quota rows, so the quota count is subtracted: with 3 quotas,
            // position 4 reads cardQuotas[1].
            int cardPosition = position - quotas.size();
            Logger.d("当前是card的", cardPosition + "位");

            // 原价
            ((CardViewHolder) holder).originalPriceText.setText(cardQuotas.get(cardPosition).getOriginalPrice());
            ((CardViewHolder) holder).originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((CardViewHolder) holder).originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
            ((CardViewHolder) holder).originalPriceLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((CardViewHolder) holder).originalPriceLabel.getPaint().setAntiAlias(true);//抗锯齿

            // 现价
            ((CardViewHolder) holder).priceText.setText("¥" + cardQuotas.get(cardPosition).getPrice());

            // 卡名称
            ((CardViewHolder) holder).nameText.setText(cardQuotas.get(cardPosition).getName());

            // 生效时间
            ((CardViewHolder) holder).limitText.setText("购卡后" + cardQuotas.get(cardPosition).getCardExpireLimit());

            // 购卡限期
            ((CardViewHolder) holder).buyButton.setText("购买 (限时" + cardQuotas.get(cardPosition).getPurchaseExpireLimit() + ")");
        }
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With no buy cards, only the quota rows count, and a null quotas list counts as zero.
        // Example: 2 quotas and 3 buy cards give 5 rows.
        if (cardQuotas == null || cardQuotas.size() == 0) {
            return quotas == null ? 0 : quotas.size();
        } else {
            return cardQuotas.size() + (quotas == null ? 0 : quotas.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.checkedRL:
                // The tag is set in MyViewHolder.bind to the same CardInfo instance from quotas
                // that getSelectedCards returns, so contains and remove match it.
                CardInfo cardInfo = (CardInfo) v.getTag();
                if (cardInfo != null) {
                    // The list starts from the cards whose ids are in selectedQuotaIds. Those ids
                    // are not changed here, so the list is rebuilt from them on every tap.
                    checkedCards.clear();
                    checkedCards.addAll(getSelectedCards());
                    if (checkedCards.contains(cardInfo)) {
                        checkedCards.remove(cardInfo);
                        if (selectionCallBack != null) {
                            selectionCallBack.adapterCallBack(checkedCards);
                        }
                    } else {
                        // Adding is allowed only while payAmount is above zero; otherwise a long
                        // toast is shown and the callback is not called. Removing has no such
                        // check.
                        if (payAmount > 0) {
                            checkedCards.add(cardInfo);
                            if (selectionCallBack != null) {
                                selectionCallBack.adapterCallBack(checkedCards);
                            }
                        } else {
                            ToastUtil.showToast(StringUtils.getAppString(R.string.enough_pay), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }

    }

    /**
     * Type 1 gets the machine label; every other type, including 2 and 3, gets the artificial
     * label.
     */
    private String getMachineTypeName(int type) {
        String machineTypeName = activity.getString(R.string.card_type_artificial);
        if (type == 1) {
            machineTypeName = activity.getString(R.string.card_type_machine);
        }
        return machineTypeName;
    }

    /**
     * Type 2 uses the plain overage label; every other type uses the count-style label.
     */
    private String getOverageLabel(int type) {
        String cardOverage = activity.getString(R.string.card_overage_number);
        if (type == 2) {
            cardOverage = activity.getString(R.string.card_overage);
        }
        return cardOverage;
    }

    /**
     * Types 1 and 3 truncate the remaining quantity to long and show it as a signed h:m:s text.
     * Type 2 shows the number itself. Any other type gives an empty string.
     */
    private String getRemainText(CardInfo info, int type) {
        String remainText = "";
        if (type == 1) {
            remainText = DateTimeUtil.formatHmsSigned((long) info.getRemainQuantity());
        } else if (type == 2) {
            remainText = String.valueOf(info.getRemainQuantity());
            // Drops a trailing .0 so a whole value prints bare: 12.0 becomes 12, while 12.5 stays
            // as it is.
            if (remainText.lastIndexOf(".0") == remainText.length() - 2)
                remainText = remainText.replace(".0", "");
        } else if (type == 3) {
            remainText = DateTimeUtil.formatHmsSigned((long) info.getRemainQuantity());
        }
        return remainText;
    }

    /**
     * Scales the discount by ten before adding the suffix; for example, 0.8 gives 8.0 followed by
     * the suffix text.
     */
    private String getDiscountText(CardInfo info) {
        return (Float.valueOf(info.getDiscount()) * 10) + activity.getString(R.string.card_discount_suffix);
    }

    /**
     * The total is used plus remaining quantity. Type 1 formats it as h:m:s, and type 2 truncates
     * it to a whole number before the yuan suffix (3.5 used plus 10 remaining gives 13). Type 3
     * shows "--", and any other type gives an empty string.
     */
    private String getTotalText(CardInfo info, int type) {
        String totalText = "";
        if (type == 1) {
            totalText = DateTimeUtil.formatHmsSigned((long) (info.getAccumulateUsedQuantity() + info.getRemainQuantity()));
        } else if (type == 2) {
            totalText = ((long) (info.getAccumulateUsedQuantity() + info.getRemainQuantity())) + activity.getString(R.string.card_yuan);
        } else if (type == 3) {
            totalText = "--";
        }
        return totalText;
    }

    /**
     * The expiry time is a string of epoch milliseconds. A null card or an empty string counts as
     * not expired, while a non-numeric string makes parseLong throw.
     */
    private boolean isExpired(CardInfo info) {
        return null != info && !TextUtils.isEmpty(info.getExpireTime()) && System.currentTimeMillis() > Long.parseLong(info.getExpireTime());
    }

    /**
     * Exact comparison with zero, so any leftover fraction keeps the card looking active.
     */
    private boolean isRemainZero(CardInfo info) {
        return info.getRemainQuantity() == 0;
    }

    /**
     * Falls back to the card_end text when the expiry string is empty or formats to an empty
     * result. A non-empty string must parse as long milliseconds.
     */
    private String getExpireText(CardInfo info) {
        String cardExpireTime = activity.getString(R.string.card_end);
        String expireTimeStr = info.getExpireTime();
        if (!TextUtils.isEmpty(expireTimeStr)) {
            String tempTime = DateTimeUtil.formatDateMinuteDot(Long.parseLong(expireTimeStr));
            if (!TextUtils.isEmpty(tempTime)) {
                cardExpireTime = tempTime;
            }
        }
        return cardExpireTime;
    }

    /**
     * Expired or used-up cards show the invalid marker on a disabled-colour background. Others
     * hide it and get a machine background for types 2 and 3, or a person background otherwise.
     * setBackground needs API 16, hence the annotation. Both branches set the background, so a
     * recycled row never keeps the previous card's look.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateCardState(CardItemBinding holder, CardInfo info, int type) {
        if (isExpired(info) || isRemainZero(info)) {
            holder.bindCardValid.setVisibility(View.VISIBLE);
            holder.cardItem.setBackgroundColor(activity.getResources().getColor(R.color.btn_disable_bg_color));
        } else {
            holder.bindCardValid.setVisibility(View.GONE);
            if (type == 2 || type == 3) {
                holder.cardItem.setBackground(ResourceUtils.getDrawable(R.drawable.quota_machine_bg));
            } else {
                holder.cardItem.setBackground(ResourceUtils.getDrawable(R.drawable.quota_person_bg));
            }

        }
    }

    public void notifyDataChanged() {
        this.notifyDataSetChanged();
    }

    /**
     * Copies the ids instead of keeping the caller's list, so later changes to that list have no
     * effect here. Null or empty input just clears the selection, and rows reflect it only at
     * their next bind.
     */
    public void setSelectedQuotaIds(ArrayList<String> ids) {
        selectedQuotaIds.clear();
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                selectedQuotaIds.add(id);
            }
        }
    }

    /**
     * Walks the ids in order and takes the first quota whose id string matches, so the result
     * follows selectedQuotaIds order. Unmatched ids are skipped, a repeated id adds the same card
     * twice, and an empty list is returned when either side is empty.
     */
    public ArrayList<CardInfo> getSelectedCards() {
        ArrayList<CardInfo> checkedCard = new ArrayList<>();
        if (!CollectionUtil.isListEmpty(selectedQuotaIds) && !CollectionUtil.isListEmpty(quotas)) {
            for (String id : selectedQuotaIds) {
                for (CardInfo card : quotas) {
                    if (id.equals(card.getQuotaId() + "")) {
                        checkedCard.add(card);
                        break;
                    }
                }
            }
        }
        return checkedCard;
    }

    public void setPayAmount(float amount) {
        this.payAmount = amount;
    }

    public void setSelectionCallBack(SelectionCallBack callBack) {
        selectionCallBack = callBack;
    }

    /**
     * Clears both the id set and the scratch list; rows keep their checkmarks until they are bound
     * again.
     */
    public void clearSelection() {
        if (selectedQuotaIds == null) {
            selectedQuotaIds = new ArrayList<>();
        }
        selectedQuotaIds.clear();
        checkedCards.clear();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CardItemBinding binding;

        public MyViewHolder(CardItemBinding item) {
            super(item.getRoot());
            binding = item;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(CardInfo quotaInfo) {
            // The card type string must be numeric, or parseInt throws. The parsed value drives
            // every type-based choice below.
            int type = Integer.parseInt(quotaInfo.getType());
            updateCardState(binding, quotaInfo, type);
            binding.setCard(quotaInfo);
            binding.cardNo.setText(String.valueOf(quotaInfo.getCardNo()));
            binding.cardType.setText(getMachineTypeName(type));
            binding.cardOverage.setText(getOverageLabel(type));
            binding.cardOverageContent.setText(getRemainText(quotaInfo, type));
            if (type == 3) {
                binding.cardOverageDiscard.setVisibility(View.VISIBLE);
                binding.cardOverageDiscard.setText(getDiscountText(quotaInfo));
            } else {
                binding.cardOverageDiscard.setVisibility(View.GONE);
            }
            binding.cardTotalContent.setText(getTotalText(quotaInfo, type));
            binding.cardValidPeriodContent.setText(getExpireText(quotaInfo));
            // The check background and mark are reset on every bind because holders are recycled.
            // Only cardType "2" turns the mark back on, and only for selected ids.
            binding.checkedRL.setBackgroundResource(R.drawable.quota_person_bg);
            binding.checkecView.setVisibility(View.GONE);
            if ("2".equals(cardType)) {
                String id = quotaInfo.getQuotaId() + "";
                if (selectedQuotaIds.size() > 0 && selectedQuotaIds.contains(id)) {
                    binding.checkecView.setVisibility(View.VISIBLE);
                }
                // The tag carries the card to onClick, which reads it back from the clicked view.
                binding.checkedRL.setTag(quotaInfo);
                binding.checkedRL.setOnClickListener(CardAdapter.this);
            }
            // Runs pending binding updates now so the row shows this card's data before it is
            // drawn.
            binding.executePendingBindings();
        }
    }


    /**
     * Row for a purchasable card. Its views are looked up once in the constructor and filled by
     * onBindViewHolder.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView originalPriceText; // 原价

        private TextView originalPriceLabel; // 原价

        private TextView priceText; // 现价

        private TextView nameText; // 卡名称

        private TextView limitText; // 生效时间

        private Button buyButton; // 购卡限期

        private OnItemClickListener listener;

        public CardViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            buyButton = (Button) itemView.findViewById(R.id.btn_buycard);
            limitText = (TextView) itemView.findViewById(R.id.tv_cardlimit);
            nameText = (TextView) itemView.findViewById(R.id.tv_cardname);
            priceText = (TextView) itemView.findViewById(R.id.tv_cardprice);
            originalPriceText = (TextView) itemView.findViewById(R.id.tv_cardoldprice);
            originalPriceLabel = (TextView) itemView.findViewById(R.id.tv_cardoldprice_text);
            buyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition counts the quota rows too, so the listener gets the overall
            // position, not an index into cardQuotas. It may also get NO_POSITION (-1) during
            // layout changes.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }


    /**
     * Receives the checked card list after each accepted tap on a quota row.
     */
    public interface SelectionCallBack {
        void adapterCallBack(ArrayList<CardInfo> cards);
    }
}
