/*
 * Holds the values of an address form; addressId is private and is read and written only through
 * the static getAddressId and setAddressId.
 */
package unnamed;

import com.eldero.more.controller.mine.MineAddressEditActivity;

/**
 * 收货地址表单，addressId为0时新建
 */
public class AddressForm {

    private long addressId;
    public String name;
    public String phone;
    public String region;
    public String address;
    public String zipCode;

    /**
     * The activity argument is not stored; a new form has null strings and addressId 0.
     */
    public AddressForm(MineAddressEditActivity activity) {
    }

    public static long getAddressId(AddressForm form) {
        return form.addressId;
    }

    public static void setAddressId(AddressForm form, long addressId) {
        form.addressId = addressId;
    }
}
