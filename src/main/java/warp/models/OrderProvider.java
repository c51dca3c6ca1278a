/*
 * Holds one catalog entry for an order provider: its scid, title, label, image resource id and two
 * descriptions, plus a flag, a unit and two rate amounts. The short constructor passes everything
 * to the long one, so every field is assigned on both paths. All fields are final Strings or
 * primitives, which lets instances be serialized as they are.
 */
package warp.models;

import java.io.Serializable;

/**
 * Провайдер заказа из каталога ProviderRepository.
 */
public class OrderProvider implements Serializable {

    private final String scid;
    private final String title;
    private final String label;
    private final int image_resource;
    private final String general_description;
    private final String payment_description;

    // флаг, единица и два числа курса (mv и единицы) из длинной формы
    private final boolean flag;
    private final String unit;
    private final double mv_amount;
    private final double unit_amount;

    public OrderProvider(String scid, String title, String label, int image_resource,
                         String general_description, String payment_description) {
        // Fills in the rate fields with false, null, 0 and 0 when a provider has no rate data.
        this(scid, title, label, image_resource, general_description, payment_description,
                false, null, 0, 0);
    }

    /**
     * Copies each argument into its field without checking it, so null strings are kept as given.
     */
    public OrderProvider(String scid, String title, String label, int image_resource,
                         String general_description, String payment_description,
                         boolean flag, String unit, double mv_amount, double unit_amount) {
        this.scid = scid;
        this.title = title;
        this.label = label;
        this.image_resource = image_resource;
        this.general_description = general_description;
        this.payment_description = payment_description;
        this.flag = flag;
        this.unit = unit;
        this.mv_amount = mv_amount;
        this.unit_amount = unit_amount;
    }

    public String getScid() {
        return scid;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public int getImageResource() {
        return image_resource;
    }

    public String getGeneralDescription() {
        return general_description;
    }

    public String getPaymentDescription() {
        return payment_description;
    }
}
