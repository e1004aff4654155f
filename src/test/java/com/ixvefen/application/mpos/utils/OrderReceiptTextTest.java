package com.ixvefen.application.mpos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One receipt of an order as the printers get it: the header of ReceiptPrinter7, a rule of
 * PrintUtils and the payment block of ProductRepository, laid out for a 2-inch printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrderReceiptTextTest.TestApp.class)
public class OrderReceiptTextTest {

    /** QBApp without its start-up work (devices, services, database); it only becomes the instance. */
    public static class TestApp extends QBApp {
        @Override
        public void onCreate() {
            try {
                Field instance = QBApp.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A payment as the payment screen records it: each payment of an order has its own sub ID (1, 2, ...). */
    private static OrderPayment payment(int subID, String type, double amount, String lastFour) {
        OrderPayment payment = new OrderPayment();
        payment.setPaymentSubID(subID);
        payment.setPaymentType(type);
        payment.setAmount(amount);
        payment.setLastFourDigits(lastFour);
        return payment;
    }

    @Test
    public void receiptOfAnOrderHasItsHeaderAndPaymentLines() {
        Receipt receipt = new Receipt();
        receipt.setOrderIDLabel("Invoice");
        receipt.setShowBillingUser(true);

        Order order = new Order();
        order.setOrderID("ORD-1001");
        order.setOrderCreationTimeLocal("2024-03-05 14:30:00");
        order.setBillingUsername("anita");
        order.setPaymentList(new ArrayList<>(Arrays.asList(
                payment(1, "PAYMENT_CASH", 250.0, null),
                payment(2, "PAYMENT_CARD", 100.5, "4242"))));

        String text = ReceiptPrinter7.createHeader(receipt, order, 40)
                + PrintUtils.getLineData(31)
                + ProductRepository.getPaymentText(order.getPaymentList(), 20, 10, 31);
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            lines.add(line.trim());
        }

        assertEquals("Invoice No.: ORD-1001", lines.get(0));
        assertEquals("Invoice Time: 05 Mar 2024, 02:30 PM", lines.get(1));
        assertEquals("User(ID): anita", lines.get(2));
        assertTrue(lines.get(3).matches("-{32}"));
        // name column of 20, amount right-aligned in 10
        assertTrue(lines.get(4), lines.get(4).matches("Cash\\s+250\\.00"));
        // a rule between two payments
        assertTrue(lines.get(5).matches("-{32}"));
        assertTrue(lines.get(6), lines.get(6).matches("Card\\s+100\\.50"));
        assertTrue(lines.get(7), lines.get(7).matches("Card No\\.\\s+4242"));
        assertEquals(8, lines.size());
    }

    /** A store with no receipt settings stored yet (getReceiptInfo gives null) still gets its header, labelled "Bill". */
    @Test
    public void headerWithoutStoredReceiptSettingsIsLabelledBill() {
        Order order = new Order();
        order.setOrderID("ORD-1002");
        order.setOrderCreationTimeLocal("2024-03-05 14:30:00");

        String[] lines = ReceiptPrinter7.createHeader(null, order, 40).split("\n");

        assertEquals("Bill No.: ORD-1002", lines[0].trim());
        assertEquals("Bill Time: 05 Mar 2024, 02:30 PM", lines[1].trim());
    }

    /** A customer kept without an address still gets the name and phone lines. */
    @Test
    public void customerDetailsOfACustomerWithoutAnAddress() {
        Customer customer = new Customer();
        customer.setFirstName("Anita");
        customer.setPhone("9876543210");
        Order order = new Order();
        order.setCustomerList(new ArrayList<>(Arrays.asList(customer)));

        assertEquals("Customer Name: Anita\nPhone: 9876543210\n", ReceiptPrinter5.getCustomerDetails(order));
    }

    /** A proforma sent to the print app lists its items under the item heading and an item's discount among the totals. */
    @Test
    public void proformaForThePrintAppListsItsItemsAndDiscount() throws Exception {
        Discount discount = new Discount();
        discount.setDiscountId(7);
        discount.setDiscountName("Festive");
        discount.setDiscountPrice(20.0);
        OrderItem item = new OrderItem();
        item.setProductName("Tea 250g");
        item.setProductType("PRODUCT");
        item.setProductBasePrice(100.0);
        item.setQuantityOrdered(2.0);
        item.setDiscounts(new ArrayList<>(Arrays.asList(discount)));
        ProformaInvoice proforma = new ProformaInvoice();
        proforma.setProductsList(new ArrayList<>(Arrays.asList(item)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ReceiptPrinter2.printPerformaInvoice(activity, new PrinterSettings(), proforma);

        String payload = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getBundleExtra("data").getString("payload");
        JSONArray head = new JSONObject(payload).getJSONObject("bill").getJSONArray("head");
        String items = head.getJSONObject(3).getString("text");
        String totals = head.getJSONObject(4).getString("text");
        assertTrue(items, items.matches("(?s).*\\n1\\.Tea 250g\\s+100\\.00\\s+2\\s+200\\.00\\n.*"));
        assertTrue(totals, totals.contains("\nFestive: (-)20.0\n"));
    }
}
