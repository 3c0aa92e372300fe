/*
 * Renders CouponEntity items as coupon cards in a RecyclerView and, in selection mode, lets the
 * user pick at most one coupon. MyViewHolder.bind picks a style from ticketType and legacyStyle:
 * type "2" gets the selectable card, and other types get a normal or a greyed-out card. Every
 * style splits the coupon description on underscores into up to three texts, names the coupon kind
 * and shows the expiry date. Selection lives in two sets. checkedIds holds the ids that draw the
 * check mark, and selectedTickets is filled by card clicks and handed to the OnSelectionListener.
 * refreshSelection moves the second set into the first.
 */
package com.evdarex.firstlite.bl.ticket.view;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.CouponEntity;
import com.evdarex.firstlite.databinding.TicketItemBinding;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * 优惠券适配器
 */
public class TicketAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * String forms of coupon ids, built as ticket.getId() + "", whose cards bindWithCheck draws as
     * checked. Only setCheckedIds and refreshSelection change it; a click alone does not.
     */
    private HashSet<String> checkedIds = new HashSet<>();

    private float scale = 0.0f;

    private Activity activity;

    /**
     * Backing list, read by position in bindItem. A null list counts as zero items.
     */
    public List<CouponEntity> tickets;

    private String ticketType = "";

    /**
     * For any ticketType other than "2", true selects bindNormal and false selects bindInvalid.
     */
    private boolean legacyStyle;

    /**
     * Working set for card clicks. onClick refills it from checkedIds, leaves it holding zero or
     * one coupon, and passes this same instance to the listener. refreshSelection empties it.
     */
    private HashSet<CouponEntity> selectedTickets = new HashSet<CouponEntity>();

    private OnSelectionListener listener = null;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Resolves the Activity from the weak reference once, here. Every later string, colour and
     * resource lookup during binding goes through that result.
     */
    public TicketAdapter(WeakReference<Activity> activityRef, List<CouponEntity> tickets,
                         String ticketType, boolean isOld) {
        this.activity = activityRef.get();
        this.tickets = tickets;
        this.ticketType = ticketType;
        this.legacyStyle = isOld;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 创建ViewHolder
     */
    public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        TicketItemBinding binding = TicketItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    /**
     * 对RecyclerView子项数据赋值
     * 用于对RecyclerView子项的数据进行赋值，会在每个子项被滚动到屏幕内的时候执行
     */
    public void bindItem(MyViewHolder holder, int position) {
        // A null entry is skipped, so the holder's views are not touched for that position.
        CouponEntity ticket = tickets.get(position);
        if (ticket != null) {
            holder.bind(ticket);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when the list is reordered.
        return position;
    }


    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.cardRL:

                // The tag is the coupon that bindWithCheck attached, so only cards bound in
                // selection mode reach this branch.
                CouponEntity ticket = (CouponEntity) view.getTag();
                if (ticket != null) {

                    // Single-choice toggle. The coupons checked now are merged in first. A click
                    // on one already in the set clears it, and a click on any other leaves only
                    // that coupon. Example: with A checked, tapping A reports an empty set and
                    // tapping B reports {B}. Membership uses CouponEntity's equals and hashCode.
                    selectedTickets.addAll(getSelectedTickets());
                    if (selectedTickets.contains(ticket)) {
                        selectedTickets.clear();
                        // The new selection is only reported here; checkedIds keep their old
                        // value, so the check mark changes only after refreshSelection and a
                        // rebind.
                        if (listener != null) {
                            listener.onSelectionChanged(selectedTickets);
                        }
                    } else {
                        selectedTickets.clear();
                        selectedTickets.add(ticket);
                        if (listener != null) {
                            listener.onSelectionChanged(selectedTickets);
                        }
                    }
                }
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TicketItemBinding binding;

        public MyViewHolder(TicketItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(CouponEntity ticket) {

            if (ticket != null) {

                // Type "2" is selection mode. Every other type shows display-only cards, styled by
                // legacyStyle.
                if ("2".equalsIgnoreCase(ticketType)) {
                    bindWithCheck(binding, ticket);

                } else {
                    if (legacyStyle) {
                        bindNormal(binding, ticket);
                    } else {
                        bindInvalid(binding, ticket);
                    }
                }
            }
        }
    }


    private void bindNormal(TicketItemBinding binding, CouponEntity ticket) {

        // The parts go, in order, to typeContextText, typeYuanText and textOne. "A_B_C" fills all
        // three and "A_B" fills the first two. A null result, or four or more parts, sets no text.
        String[] couponDescs = splitCouponDesc(ticket);

        if (couponDescs != null) {
            int length = couponDescs.length;

            if (length == 3) {
                binding.typeContextText.setText(couponDescs[0]);
                binding.typeYuanText.setText(couponDescs[1]);
                binding.textOne.setText(couponDescs[2]);
            } else if (length == 2) {
                binding.typeContextText.setText(couponDescs[0]);
                binding.typeYuanText.setText(couponDescs[1]);
            } else if (length == 1) {
                binding.typeContextText.setText(couponDescs[0]);
            }
        }

        int creatorType = ticket.getCreatorType();

        // The doingIcon badge is shown only for creatorType 2.
        if (creatorType == 2) {
            binding.doingIcon.setVisibility(View.VISIBLE);
        } else {
            binding.doingIcon.setVisibility(View.GONE);
        }

        int type = ticket.getCouponType();

        // Coupon types 2 and 3 each get their own backgrounds, text colours and badge. Any other
        // type keeps the backgrounds and colours the view already has.
        if (type == 2) {// 机器券
            binding.typeLayout.setBackgroundResource(R.drawable.bg_machine_ticket);
            binding.cardRL.setBackgroundResource(R.drawable.bg_card_item_one);
            binding.textOne.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            // The literal is ARGB: alpha 0x99 out of 0xFF over the same RGB as color_d4aa6e, which
            // draws the expiry text at about 60 percent opacity.
            binding.expiredText.setTextColor(0x99d4aa6e);
            binding.typeContextText.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.typeYuanText.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.doingIcon.setBackgroundResource(R.drawable.bg_card_package_two);

        } else if (type == 3) {// 人工券
            binding.typeLayout.setBackgroundResource(R.drawable.bg_man_ticket);
            binding.cardRL.setBackgroundResource(R.drawable.bg_card_item_two);
            binding.textOne.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.expiredText.setTextColor(0x99ff6464);
            binding.typeContextText.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.typeYuanText.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.doingIcon.setBackgroundResource(R.drawable.bg_card_package);
        }

        String couponType = describeType(ticket);
        binding.textTwo.setText(couponType);
        // The expiry line is the card_valid_period label followed by the formatted expiry time.
        binding.expiredText.setText(activity.getResources().getString(R.string.card_valid_period) + formatValidPeriod(ticket));

        binding.executePendingBindings();

    }


    /**
     * Greys out the card whatever the coupon type. The invalid overlay is shown, the badge is
     * hidden, and the type area and amount texts use acb2c0.
     */
    private void bindInvalid(TicketItemBinding binding, CouponEntity ticket) {

        String[] couponDescs = splitCouponDesc(ticket);

        if (couponDescs != null) {

            int length = couponDescs.length;

            if (length == 3) {
                binding.typeContextText.setText(couponDescs[0]);
                binding.typeYuanText.setText(couponDescs[1]);
                binding.textOne.setText(couponDescs[2]);
            } else if (length == 2) {
                binding.typeContextText.setText(couponDescs[0]);
                binding.typeYuanText.setText(couponDescs[1]);
            } else if (length == 1) {
                binding.typeContextText.setText(couponDescs[0]);
            }
        }

        int creatorType = ticket.getCreatorType();

        binding.doingIcon.setVisibility(View.GONE);

        binding.bgTicketInvalid.setVisibility(View.VISIBLE);
        binding.typeLayout.setBackgroundResource(R.drawable.bg_invalid_ticket);
        binding.typeContextText.setTextColor(activity.getResources().getColor(R.color.color_acb2c0));
        binding.typeYuanText.setTextColor(activity.getResources().getColor(R.color.color_acb2c0));

        String couponType = describeType(ticket);
        binding.textTwo.setText(couponType);
        binding.expiredText.setText(activity.getResources().getString(R.string.card_valid_period) + formatValidPeriod(ticket));

        binding.expiredText.setTextColor(0x99acb2c0);

        binding.executePendingBindings();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindWithCheck(TicketItemBinding binding, CouponEntity ticket) {

        String[] couponDescs = splitCouponDesc(ticket);

        if (couponDescs != null) {

            int length = couponDescs.length;

            if (length == 3) {
                binding.typeContextText.setText(couponDescs[0]);
                binding.typeYuanText.setText(couponDescs[1]);
                binding.textOne.setText(couponDescs[2]);
            } else if (length == 2) {
                binding.typeContextText.setText(couponDescs[0]);
                binding.typeYuanText.setText(couponDescs[1]);
            } else if (length == 1) {
                binding.typeContextText.setText(couponDescs[0]);
            }
        }

        int creatorType = ticket.getCreatorType();

        // In selection mode the badge also needs a non-blank coupon name.
        if (creatorType == 2 && !StringUtils.isBlank(ticket.getName())) {
            binding.doingIcon.setVisibility(View.VISIBLE);
        } else {
            binding.doingIcon.setVisibility(View.GONE);
        }

        int type = ticket.getCouponType();
        if (type == 2) { // 机器券
            binding.typeLayout.setBackgroundResource(R.drawable.bg_machine_ticket);
            binding.cardRL.setBackgroundResource(R.drawable.bg_card_item_one);
            binding.textOne.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.expiredText.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.typeContextText.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.typeYuanText.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.couponChecked.setBackgroundResource(R.drawable.icon_ticket_check);
        } else if (type == 3) {// 人工券
            binding.typeLayout.setBackgroundResource(R.drawable.bg_man_ticket);
            binding.cardRL.setBackgroundResource(R.drawable.bg_card_item_two);
            binding.textOne.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.expiredText.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.typeContextText.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.typeYuanText.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.couponChecked.setBackgroundResource(R.drawable.icon_ticket_check_jiqi);
            binding.doingIcon.setBackgroundResource(R.drawable.bg_card_package);
        }

        String couponCode = ticket.getId() + "";
        // The check mark and card background are reset before checkedIds is tested, because
        // holders are reused for other coupons. The reset also replaces the background chosen by
        // coupon type above. Only a coupon whose id string is in checkedIds gets the mark and
        // bg_card_item_one.
        binding.couponChecked.setVisibility(View.GONE);
        binding.cardRL.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_item));
        if (checkedIds.contains(couponCode)) {

            binding.couponChecked.setVisibility(View.VISIBLE);

            binding.cardRL.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_item_one));
        }

        String couponType = describeType(ticket);
        binding.textTwo.setText(couponType);
        binding.expiredText.setText(activity.getResources().getString(R.string.card_valid_period) + formatValidPeriod(ticket));

        // The tag and the listener let onClick find the coupon behind a tapped card.
        binding.cardRL.setTag(ticket);
        binding.cardRL.setOnClickListener(this);

        binding.executePendingBindings();
    }

    /**
     * Returns the machine label only for coupon type 2. Type 3, any other type and a null coupon
     * all get the manual label.
     */
    private String describeType(CouponEntity ticket) {

        String result = activity.getString(R.string.ticket_type_man);
        if (ticket == null) {
            // do nothing;
        } else {

            int couponType = ticket.getCouponType();
            if (couponType == 2) { // 机器券
                result = activity.getString(R.string.ticket_type_machine);
            } else if (couponType == 3) { // 人工券
                result = activity.getString(R.string.ticket_type_man);
            }
        }

        return result;
    }

    /**
     * Returns the description split on "_". It returns null when the coupon is null or its
     * description is null or empty.
     */
    private String[] splitCouponDesc(CouponEntity ticket) {

        if (ticket == null) {
            return null;
        }
        String couponDesc = ticket.getCouponDesc();

        // The logo text is replaced by the unit string before splitting, e.g. "10<logo>_extra"
        // becomes "10<unit>_extra". A null description skips the replacement and is handled by
        // the isEmpty check.
        if (couponDesc != null && couponDesc.contains(activity.getString(R.string.ticket_logo))) {
            couponDesc = couponDesc.replace(activity.getString(R.string.ticket_logo), activity.getResources().getString(R.string.card_yuan));
        }

        String[] couponDescs = TextUtils.isEmpty(couponDesc) ? null : couponDesc.split("_");

        return couponDescs;
    }

    /**
     * A null coupon yields the zero timestamp formatted through formatDateTimeSeconds. Otherwise
     * the coupon's expiry time goes through formatDateMinuteDot.
     */
    private String formatValidPeriod(CouponEntity ticket) {

        if (ticket == null) {
            return DateTimeUtil.formatDateTimeSeconds(0L);
        }

        String result = DateTimeUtil.formatDateMinuteDot(ticket.getExpireTime());

        return result;
    }

    /**
     * Copies the given ids into the adapter's own set, so later changes to the caller's set have
     * no effect. A null or empty argument clears every check mark. Bound views change only at
     * their next bind.
     */
    public void setCheckedIds(HashSet<String> ids) {

        if (checkedIds == null) {
            checkedIds = new HashSet<>();
        }

        checkedIds.clear();

        if (ids != null && ids.size() > 0) {

            for (String id : ids) {
                checkedIds.add(id);
            }
        }
    }

    /**
     * Turns the click selection into check marks. checkedIds becomes the id strings of listed
     * coupons that are in selectedTickets, and then selectedTickets is emptied. Example: after
     * tapping B, checkedIds holds only B's id; after tapping the checked coupon, it ends empty.
     * Coupons that are in the set but not in tickets are dropped.
     */
    public void refreshSelection() {

        if (checkedIds == null) {
            checkedIds = new HashSet<String>();
        }
        checkedIds.clear();

        if (selectedTickets.size() > 0 && !CollectionUtil.isListEmpty(tickets)) {
            for (CouponEntity ticket : tickets) {

                if (selectedTickets.contains(ticket)) {
                    checkedIds.add(ticket.getId() + "");
                }
            }
        }
        selectedTickets.clear();
    }

    /**
     * Builds a new set, in list order, of the listed coupons whose id string is in checkedIds. The
     * set is empty when either source is empty. onClick uses it as the starting selection.
     */
    public HashSet<CouponEntity> getSelectedTickets() {

        HashSet<CouponEntity> result = new HashSet<>();

        if (checkedIds == null || checkedIds.size() <= 0) {
            return result;
        }

        if (tickets == null || tickets.isEmpty()) {
            return result;
        }

        for (CouponEntity ticket : tickets) {

            if (checkedIds.contains(ticket.getId() + "")) {
                result.add(ticket);
            }
        }
        return result;
    }


    /**
     * Called after every card click in selection mode that carries a coupon, with the adapter's
     * selectedTickets set.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(HashSet<CouponEntity> ticketSet);
    }
}
