package app.billing;

/** The shop service that the application registers and the shop screens read (ShopManager). */
public interface ShopService {
}
