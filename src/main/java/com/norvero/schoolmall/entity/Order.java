/*
 * Order record for display. Its two price fields are rounded to two decimals when read, and a
 * nested Status type maps status codes to display names. Status.findNameByCode builds a static
 * list once from a string-array resource, where each entry is split at a comma into code and name.
 * It then scans that list in order and returns the first matching name, or null when no code
 * matches.
 */
package com.norvero.schoolmall.entity;

import android.content.Context;
import android.content.res.Resources;

import com.norvero.schoolmall.AppResources;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Order {
    public static final String ORDER_ID = "order_id";
    public static final String STATUS = "status";
    public double amount;
    public String createdTime;
    private double discountPrice;
    public String imgUrl;
    public String msg;
    public int num;
    public String orderId;
    public String orderStatus;
    private double price;
    public String productTitle;

    public double getDiscountPrice() {
        // BigDecimal(double) keeps the binary error, so 2.675 becomes 2.67, not 2.68.
        return new BigDecimal(discountPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Uses the same half-up, two-decimal rounding as getDiscountPrice; for example, a stored
     * 19.999 is read as 20.0.
     */
    public double getPrice() {
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static final class Status {
        public static final String S1 = "01";
        public static final String S10 = "10";
        public static final String S11 = "11";
        public static final String S12 = "12";
        public static final String S2 = "02";
        public static final String S3 = "03";
        public static final String S4 = "04";
        public static final String S5 = "05";
        public static final String S6 = "06";
        public static final String S7 = "07";
        /**
         * Stays null until the first lookup and is then kept for the life of the process, so later
         * calls with a different Context reuse the list built from the first one.
         */
        private static List<Status> statusList;
        public String code;
        public String name;

        public Status(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * A null code matches nothing, because status.code.equals(null) is false, so the method
         * returns null.
         */
        public static String findNameByCode(Context context, String code) {
            if (statusList == null) {
                init(context);
            }
            for (Status status : statusList) {
                if (status.code.equals(code)) {
                    return status.name;
                }
            }
            return null;
        }

        /**
         * statusList is assigned before it is filled, so if an entry throws partway through, the
         * partly filled list stays and init is not run again.
         */
        private static void init(Context context) {
            statusList = new ArrayList<Status>();
            Resources res = context.getResources();
            String[] array = res.getStringArray(AppResources.menu.order_status);

            for (String ss : array) {
                // An entry such as "01,Name" gives code "01" and name "Name"; an entry with no
                // comma makes split[1] throw ArrayIndexOutOfBoundsException.
                String[] split = ss.split(",");
                statusList.add(new Status(split[0], split[1]));
            }
        }
    }
}
