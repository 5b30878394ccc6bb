/*
 * Holds a three-level response: a status, code and message header, then a list of DatasBean
 * groups, each with an id and a list of ListBean records, and each record may hold one
 * BuscinessPriceBean of price strings. Every level implements Parcelable, so the whole tree can be
 * written into an Android Parcel and rebuilt from it. Writing goes top-down: the outer
 * writeToParcel writes its header strings and then its list, and the Parcel writes each nested
 * bean by calling that bean's own writeToParcel. Reading reverses this through each class's
 * CREATOR and Parcel constructor, so in every class the read order must match the write order
 * exactly.
 */
package com.norromex.ilock.safedelivery.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QueryAreaThreeOrderBeans implements Parcelable {

    /**
     * These header strings are written first and read first, in this order, so a new field must be
     * added at the same position in both writeToParcel and the Parcel constructor.
     */
    public String status;
    public String code;
    public String message;
    public List<DatasBean> datas;

    /**
     * Returns 0 because no field is a file descriptor, so no special content flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(code);
        dest.writeString(message);
        // writeList stores the size and then each element with its class name, which lets readList
        // rebuild the DatasBean objects through their CREATOR; a null list is written as size -1.
        dest.writeList(datas);
    }

    /**
     * The no-argument constructor leaves every field null, including datas.
     */
    public QueryAreaThreeOrderBeans() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel and is reached through CREATOR;
     * it must read the fields in the order they were written, or every later value shifts into the
     * wrong field.
     */
    protected QueryAreaThreeOrderBeans(Parcel in) {
        status = in.readString();
        code = in.readString();
        message = in.readString();
        // readList appends into a supplied list, so one is created first. When a null list was
        // written (size -1), nothing is appended and datas ends up empty rather than null, so null
        // and empty are not told apart after a round trip.
        datas = new ArrayList<DatasBean>();
        // This class loader resolves the class name stored with each element, so DatasBean must be
        // loadable from it.
        in.readList(datas, DatasBean.class.getClassLoader());
    }

    /**
     * The Parcel framework looks up CREATOR by name to rebuild objects; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<QueryAreaThreeOrderBeans> CREATOR = new Parcelable.Creator<QueryAreaThreeOrderBeans>() {
        @Override
        public QueryAreaThreeOrderBeans createFromParcel(Parcel source) {
            return new QueryAreaThreeOrderBeans(source);
        }

        @Override
        public QueryAreaThreeOrderBeans[] newArray(int size) {
            return new QueryAreaThreeOrderBeans[size];
        }
    };

    /**
     * One group in datas: an id and the ListBean records under it, written and read in the same
     * order-matched way as the outer class.
     */
    public static class DatasBean implements Parcelable {

        public String id;
        public List<ListBean> list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            // Uses the same list encoding as the outer datas field: each ListBean is written with
            // its class name, and a null list reads back as empty.
            dest.writeList(list);
        }

        public DatasBean() {
        }

        protected DatasBean(Parcel in) {
            id = in.readString();
            // Created before reading because readList fills a supplied list; as in the outer
            // constructor, a null written list becomes an empty one here.
            list = new ArrayList<ListBean>();
            in.readList(list, ListBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };

        /**
         * One record of 48 String fields plus one nested BuscinessPriceBean. Its Parcel format is
         * a fixed sequence in which the price bean is the eleventh value. Nothing in the data
         * names the fields, so position alone decides which value lands in which field.
         */
        public static class ListBean implements Parcelable {

            public String receipt_name;
            public String good_price;
            public String pay_state;
            public String send_address;
            public String appointment_date;
            public String sender_name;
            public String rece_code;
            public String send_address_ll;
            public String send_state;
            public String receipt_phnumber;
            public BuscinessPriceBean busciness_price;
            public String send_code;
            public String coupon_id;
            public String delivery_type;
            public String receipt_address_ll;
            public String pay_type;
            public String create_date;
            public String order_type;
            public String receipt_address;
            public String rece_state;
            public String receiving_distance;
            public String article_type;
            public String refund_type;
            public String orderid;
            public String reqtime;
            public String geofence;
            public String th_status;
            public String delivery_plantime;
            public String lockstate;
            public String receipt_address_detail;
            public String delivery_distance;
            public String sender_phnumber;
            public String order_phnumber;
            public String busciness_id;
            public String is_deliver_order;
            public String is_offer;
            public String platformtype;
            public String send_address_detail;
            public String same_city;
            public String status;
            /**
             * Starts as an empty string rather than null on objects made with the no-argument
             * constructor; the Parcel constructor overwrites it with whatever was written, so a
             * null written here reads back as null.
             */
            public String union_type = "";
            public String workTime;
            public String cargo_phone;
            public String is_appointment_order;
            public String remark;
            public String take_order_time;
            public String deliver_order_time;
            public String extension_num;
            public String set_verify_flag;

            public ListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each write here must line up one-to-one with a read in the Parcel constructor;
                // inserting, removing or reordering one line without the matching change there
                // corrupts every value after it.
                dest.writeString(this.receipt_name);
                dest.writeString(this.good_price);
                dest.writeString(this.pay_state);
                dest.writeString(this.send_address);
                dest.writeString(this.appointment_date);
                dest.writeString(this.sender_name);
                dest.writeString(this.rece_code);
                dest.writeString(this.send_address_ll);
                dest.writeString(this.send_state);
                dest.writeString(this.receipt_phnumber);
                // writeParcelable stores the price bean's class name before its contents, or a
                // null marker when busciness_price is null, so a missing price object reads back
                // as null and the following strings stay aligned.
                dest.writeParcelable(this.busciness_price, flags);
                dest.writeString(this.send_code);
                dest.writeString(this.coupon_id);
                dest.writeString(this.delivery_type);
                dest.writeString(this.receipt_address_ll);
                dest.writeString(this.pay_type);
                dest.writeString(this.create_date);
                dest.writeString(this.order_type);
                dest.writeString(this.receipt_address);
                dest.writeString(this.rece_state);
                dest.writeString(this.receiving_distance);
                dest.writeString(this.article_type);
                dest.writeString(this.refund_type);
                dest.writeString(this.orderid);
                dest.writeString(this.reqtime);
                dest.writeString(this.geofence);
                dest.writeString(this.th_status);
                dest.writeString(this.delivery_plantime);
                dest.writeString(this.lockstate);
                dest.writeString(this.receipt_address_detail);
                dest.writeString(this.delivery_distance);
                dest.writeString(this.sender_phnumber);
                dest.writeString(this.order_phnumber);
                dest.writeString(this.busciness_id);
                dest.writeString(this.is_deliver_order);
                dest.writeString(this.is_offer);
                dest.writeString(this.platformtype);
                dest.writeString(this.send_address_detail);
                dest.writeString(this.same_city);
                dest.writeString(this.status);
                dest.writeString(this.union_type);
                dest.writeString(this.workTime);
                dest.writeString(this.cargo_phone);
                dest.writeString(this.is_appointment_order);
                dest.writeString(this.remark);
                dest.writeString(this.take_order_time);
                dest.writeString(this.deliver_order_time);
                dest.writeString(this.extension_num);
                dest.writeString(this.set_verify_flag);
            }

            /**
             * Reads the 49 values back in exactly the order writeToParcel wrote them.
             */
            protected ListBean(Parcel in) {
                this.receipt_name = in.readString();
                this.good_price = in.readString();
                this.pay_state = in.readString();
                this.send_address = in.readString();
                this.appointment_date = in.readString();
                this.sender_name = in.readString();
                this.rece_code = in.readString();
                this.send_address_ll = in.readString();
                this.send_state = in.readString();
                this.receipt_phnumber = in.readString();
                // readParcelable uses the stored class name and this loader to find
                // BuscinessPriceBean.CREATOR, and returns null when null was written.
                this.busciness_price = in.readParcelable(BuscinessPriceBean.class.getClassLoader());
                this.send_code = in.readString();
                this.coupon_id = in.readString();
                this.delivery_type = in.readString();
                this.receipt_address_ll = in.readString();
                this.pay_type = in.readString();
                this.create_date = in.readString();
                this.order_type = in.readString();
                this.receipt_address = in.readString();
                this.rece_state = in.readString();
                this.receiving_distance = in.readString();
                this.article_type = in.readString();
                this.refund_type = in.readString();
                this.orderid = in.readString();
                this.reqtime = in.readString();
                this.geofence = in.readString();
                this.th_status = in.readString();
                this.delivery_plantime = in.readString();
                this.lockstate = in.readString();
                this.receipt_address_detail = in.readString();
                this.delivery_distance = in.readString();
                this.sender_phnumber = in.readString();
                this.order_phnumber = in.readString();
                this.busciness_id = in.readString();
                this.is_deliver_order = in.readString();
                this.is_offer = in.readString();
                this.platformtype = in.readString();
                this.send_address_detail = in.readString();
                this.same_city = in.readString();
                this.status = in.readString();
                this.union_type = in.readString();
                this.workTime = in.readString();
                this.cargo_phone = in.readString();
                this.is_appointment_order = in.readString();
                this.remark = in.readString();
                this.take_order_time = in.readString();
                this.deliver_order_time = in.readString();
                this.extension_num = in.readString();
                this.set_verify_flag = in.readString();
            }

            /**
             * Reached from DatasBean's readList, which finds it through the class name written
             * with each element, and from any direct read of a ListBean.
             */
            public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            /**
             * Price breakdown for one record. All eleven amounts are strings, so any arithmetic on
             * them needs parsing first and must handle null or non-numeric text.
             */
            public static class BuscinessPriceBean implements Parcelable {

                public String insurance_rake;
                public String night_price;
                public String total_price;
                public String actual_fee;
                public String info_price;
                public String divice_price;
                public String base_price;
                public String valin_surefee;
                public String weather_price;
                public String about_price;
                public String distance_price;

                public BuscinessPriceBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes the eleven strings in a fixed order, which the Parcel constructor
                    // below reads back in the same order.
                    dest.writeString(this.insurance_rake);
                    dest.writeString(this.night_price);
                    dest.writeString(this.total_price);
                    dest.writeString(this.actual_fee);
                    dest.writeString(this.info_price);
                    dest.writeString(this.divice_price);
                    dest.writeString(this.base_price);
                    dest.writeString(this.valin_surefee);
                    dest.writeString(this.weather_price);
                    dest.writeString(this.about_price);
                    dest.writeString(this.distance_price);
                }

                /**
                 * Reached through CREATOR, either from ListBean's readParcelable call or from a
                 * direct read.
                 */
                protected BuscinessPriceBean(Parcel in) {
                    this.insurance_rake = in.readString();
                    this.night_price = in.readString();
                    this.total_price = in.readString();
                    this.actual_fee = in.readString();
                    this.info_price = in.readString();
                    this.divice_price = in.readString();
                    this.base_price = in.readString();
                    this.valin_surefee = in.readString();
                    this.weather_price = in.readString();
                    this.about_price = in.readString();
                    this.distance_price = in.readString();
                }

                public static final Parcelable.Creator<BuscinessPriceBean> CREATOR = new Parcelable.Creator<BuscinessPriceBean>() {
                    @Override
                    public BuscinessPriceBean createFromParcel(Parcel source) {
                        return new BuscinessPriceBean(source);
                    }

                    @Override
                    public BuscinessPriceBean[] newArray(int size) {
                        return new BuscinessPriceBean[size];
                    }
                };
            }
        }
    }
}
