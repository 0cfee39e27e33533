/*
 * Models a nested status tree that travels between Android components as a Parcelable. StatusBean
 * holds one LISTBean, which holds a list of ItemBean entries, and each entry has a command string,
 * a name and a MenuListBean of OptionBean index and id pairs. Each level's Parcel constructor
 * reads values in the order its writeToParcel writes them, and each level exposes a static CREATOR
 * that the framework uses to rebuild it. The constructors are protected, so code outside the
 * package and its subclasses must get instances through CREATOR.
 */
package com.cp.turtle.video.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StatusBean implements Parcelable {

    private LISTBean LIST;

    protected StatusBean(Parcel in) {
        // Passing LISTBean's class loader lets readParcelable find the nested type; a null written
        // by writeParcelable comes back as null.
        LIST = in.readParcelable(LISTBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR field; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<StatusBean> CREATOR = new Creator<StatusBean>() {
        @Override
        public StatusBean createFromParcel(Parcel in) {
            return new StatusBean(in);
        }

        @Override
        public StatusBean[] newArray(int size) {
            return new StatusBean[size];
        }
    };

    public LISTBean getLIST() {
        return LIST;
    }

    public void setLIST(LISTBean LIST) {
        this.LIST = LIST;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through so nested writes see the same write context.
        dest.writeParcelable(this.LIST, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    public static class LISTBean implements Parcelable {
        private List<ItemBean> Item;

        protected LISTBean(Parcel in) {
            // createTypedArrayList rebuilds each element with ItemBean.CREATOR and returns null
            // when writeTypedList was given a null list.
            Item = in.createTypedArrayList(ItemBean.CREATOR);
        }

        /**
         * StatusBean's readParcelable locates this field by reflection through the class loader
         * passed there.
         */
        public static final Creator<LISTBean> CREATOR = new Creator<LISTBean>() {
            @Override
            public LISTBean createFromParcel(Parcel in) {
                return new LISTBean(in);
            }

            @Override
            public LISTBean[] newArray(int size) {
                return new LISTBean[size];
            }
        };

        public List<ItemBean> getItem() {
            return Item;
        }

        public void setItem(List<ItemBean> Item) {
            this.Item = Item;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the constructor, which reads back a typed list using ItemBean.CREATOR.
            dest.writeTypedList(Item);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static class ItemBean implements Parcelable {

            private String Cmd;
            private String Name;
            private MenuListBean MenuList;

            /**
             * The read order Cmd, Name, MenuList must match the write order in writeToParcel;
             * swapping the two string reads would silently exchange their values.
             */
            protected ItemBean(Parcel in) {
                Cmd = in.readString();
                Name = in.readString();
                MenuList = in.readParcelable(MenuListBean.class.getClassLoader());
            }

            /**
             * LISTBean passes this CREATOR to createTypedArrayList to rebuild each list element.
             */
            public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel in) {
                    return new ItemBean(in);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Null strings are allowed: writeString marks them, and readString returns null.
                dest.writeString(Cmd);
                dest.writeString(Name);
                dest.writeParcelable(MenuList, flags);
            }

            public String getCmd() {
                return Cmd;
            }

            public void setCmd(String Cmd) {
                this.Cmd = Cmd;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public MenuListBean getMenuList() {
                return MenuList;
            }

            public void setMenuList(MenuListBean MenuList) {
                this.MenuList = MenuList;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static class MenuListBean implements Parcelable{

                private List<OptionBean> Option;

                /**
                 * Reads nothing, matching writeToParcel, which writes nothing; the two must change
                 * together if Option is to be parceled.
                 */
                protected MenuListBean(Parcel in) {
                }

                public static final Creator<MenuListBean> CREATOR = new Creator<MenuListBean>() {
                    @Override
                    public MenuListBean createFromParcel(Parcel in) {
                        return new MenuListBean(in);
                    }

                    @Override
                    public MenuListBean[] newArray(int size) {
                        return new MenuListBean[size];
                    }
                };

                public List<OptionBean> getOption() {
                    return Option;
                }

                public void setOption(List<OptionBean> Option) {
                    this.Option = Option;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }

                public static class OptionBean implements  Parcelable{

                    /**
                     * Both fields are strings, so an index value is carried as text rather than as
                     * a number.
                     */
                    private String Index;
                    private String Id;

                    /**
                     * Reads Index and then Id, the same order writeToParcel uses.
                     */
                    protected OptionBean(Parcel in) {
                        Index = in.readString();
                        Id = in.readString();
                    }

                    public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>() {
                        @Override
                        public OptionBean createFromParcel(Parcel in) {
                            return new OptionBean(in);
                        }

                        @Override
                        public OptionBean[] newArray(int size) {
                            return new OptionBean[size];
                        }
                    };

                    public String getIndex() {
                        return Index;
                    }

                    public void setIndex(String Index) {
                        this.Index = Index;
                    }

                    public String getId() {
                        return Id;
                    }

                    public void setId(String Id) {
                        this.Id = Id;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(Index);
                        dest.writeString(Id);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }
                }
            }
        }
    }
}
