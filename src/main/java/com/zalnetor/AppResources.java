/*
 * Gathers the app's generated resource ids into nested holder classes, one group per kind of
 * resource, so the card, receipt and loyalty screens can name them through AppResources. Every
 * value is copied from a field of R when its nested class is first loaded, and no method computes
 * or changes anything. The camel-case groups (ViewIds, StringIds, LayoutIds, DrawableIds, AnimIds,
 * ArrayIds, StyleIds, ThemeIds) hold most entries. The lower-case groups take R's own class names,
 * so AppResources.id.main_layout reads like R.id.main_layout. Some resources appear under two Java
 * names, in one group or across groups, and each such pair always holds the same int, since both
 * read one R field.
 */
package com.zalnetor;

/**
 * The resources of the card, receipt and loyalty screens, by the names those screens use. Each
 * constant is the id of the resource in R (made by the build, which gives this package its own R
 * with the app's resources); names follow the resource naming, snake_case.
 */
public final class AppResources {

    /**
     * No code in the class calls this constructor, so AppResources has no instances; being final,
     * it can't be subclassed either, and it serves only as the outer name of the constant groups.
     */
    private AppResources() {
    }

    /** The view ids (R.id). */
    public static final class ViewIds {
        /**
         * Each int is an id for Activity.findViewById or View.findViewById, which returns null
         * when the inflated layout has no view with that id, so a constant existing here doesn't
         * mean the current screen holds that view. Resource ids are assigned at build time and can
         * change between builds, so persist or send a resource's name, never the int. Java names
         * here are mostly the camel-case form of the resource name, but some keep the resource
         * name as it stands, such as back_layout or card_count.
         */
        public static final int additionalDataInput = R.id.additional_data_input;
        public static final int additionalDataLayout = R.id.additional_data_layout;
        public static final int additionalInfoInput = R.id.additional_info_input;
        public static final int additionalLabel = R.id.additional_label;
        public static final int amountEditText = R.id.amount_edit_text;
        /**
         * The resource itself is named amountInput, in camel case, so renaming it in the layout
         * XML to amount_input would remove this R field and stop the build; it is a different view
         * from amountEditText.
         */
        public static final int amountInput = R.id.amountInput;
        public static final int amountPrompt = R.id.amount_prompt;
        public static final int amountText = R.id.amount_text;
        public static final int approvalCode = R.id.approval_code;
        public static final int approvalCodeLayout = R.id.approval_code_layout;
        public static final int authCodeText = R.id.auth_code_text;
        public static final int backButton = R.id.back_button;
        /**
         * backLayout and back_layout on the next line are two different resources whose names
         * differ only in case and underscore; swapping them looks up a different view, and the
         * lower-case id group further down copies only back_layout.
         */
        public static final int backLayout = R.id.backLayout;
        public static final int back_layout = R.id.back_layout;
        public static final int balanceIcon = R.id.balance_icon;
        public static final int balanceLayout = R.id.balance_layout;
        public static final int balanceMessage = R.id.balance_message;
        public static final int batchNo = R.id.batch_no;
        public static final int batchNoText = R.id.batch_no_text;
        public static final int beneficiary_name = R.id.beneficiary_name;
        public static final int btnDialogCancel = R.id.btn_dialog_cancel;
        public static final int btnDialogOk = R.id.btn_dialog_ok;
        public static final int cancelButton = R.id.cancel_button;
        public static final int cancelLayout = R.id.cancel_layout;
        public static final int cardLayout = R.id.card_layout;
        public static final int cardNoText = R.id.card_no_text;
        public static final int card_count = R.id.card_count;
        public static final int closeIcon = R.id.close_icon;
        public static final int closeKeyboardLayout = R.id.close_keyboard_layout;
        public static final int confirmAdditionalInfo = R.id.confirm_additional_info;
        public static final int confirmCloseImage = R.id.confirm_close_image;
        public static final int confirmContactNumber = R.id.confirm_contact_number;
        public static final int confirmMerchantName = R.id.confirm_merchant_name;
        public static final int confirmNoButton = R.id.confirm_no_button;
        public static final int confirmYesButton = R.id.confirm_yes_button;
        public static final int contactNumberInput = R.id.contact_number_input;
        /**
         * contentLayout and content_layout on the next line read the same R field, so they are one
         * view under two names; because they hold equal values, a switch over view ids can't carry
         * case labels for both.
         */
        public static final int contentLayout = R.id.content_layout;
        public static final int content_layout = R.id.content_layout;
        public static final int customerCopyButton = R.id.customer_copy_button;
        public static final int dateLayout = R.id.date_layout;
        public static final int dateOfBirthLayout = R.id.date_of_birth_layout;
        public static final int dateOfBirthText = R.id.date_of_birth_text;
        public static final int dateTime = R.id.date_time;
        public static final int defaultSection = R.id.default_section;
        public static final int delete_icon = R.id.delete_icon;
        public static final int detailsLayout = R.id.details_layout;
        /**
         * dialogCloseImage, closeIcon, confirmCloseImage and ivDialogClose are separate ids, each
         * matching a view only in a layout that declares it, so a click listener set on one
         * doesn't answer taps on another.
         */
        public static final int dialogCloseImage = R.id.dialog_close_image;
        public static final int dialogMessage = R.id.dialog_message;
        public static final int dialogMessageText = R.id.dialog_message_text;
        public static final int dialogOkButton = R.id.dialog_ok_button;
        public static final int dialogStatus = R.id.dialog_status;
        public static final int dialogStatusTitle = R.id.dialog_status_title;
        public static final int dialogSubtitle = R.id.dialog_subtitle;
        public static final int dialogTitle = R.id.dialog_title;
        public static final int discountAmount = R.id.discount_amount;
        public static final int discountHeader = R.id.discount_header;
        public static final int dobLayout = R.id.dob_layout;
        public static final int dobText = R.id.dob_text;
        public static final int edit_delete_text = R.id.edit_delete_text;
        public static final int edit_icon = R.id.edit_icon;
        public static final int emailEdit = R.id.email_edit;
        public static final int emailField = R.id.email_field;
        /**
         * emailEdit, emailField and emailInput are three separate ids, as are the first-name,
         * last-name and mobile pairs and triples nearby, so a form must use the one its own layout
         * declares.
         */
        public static final int emailInput = R.id.email_input;
        public static final int emiReceiptLayout = R.id.emi_receipt_layout;
        /**
         * endDateLayout and endDateText sit beside to_date_layout and to_date_text, and
         * startDateLayout beside from_date_layout; all are distinct resources, so screens built on
         * different layouts don't share these ids.
         */
        public static final int endDateLayout = R.id.end_date_layout;
        public static final int endDateText = R.id.end_date_text;
        public static final int firstNameEdit = R.id.first_name_edit;
        public static final int firstNameField = R.id.first_name_field;
        public static final int from_date_layout = R.id.from_date_layout;
        public static final int from_date_text = R.id.from_date_text;
        public static final int headerIcon = R.id.header_icon;
        public static final int headerText = R.id.header_text;
        public static final int headerTitle = R.id.header_title;
        public static final int hiddenPinInput = R.id.hidden_pin_input;
        public static final int history_desc = R.id.history_desc;
        public static final int history_list = R.id.history_list;
        public static final int incentiveAmount = R.id.incentive_amount;
        public static final int invoiceNo = R.id.invoice_no;
        public static final int invoiceNoText = R.id.invoice_no_text;
        public static final int issuanceIcon = R.id.issuance_icon;
        public static final int issuanceLayout = R.id.issuance_layout;
        public static final int ivDialogClose = R.id.iv_dialog_close;
        public static final int ivReceiptLogo = R.id.iv_receipt_logo;
        public static final int ivSignature = R.id.iv_signature;
        public static final int lastNameEdit = R.id.last_name_edit;
        public static final int lastNameField = R.id.last_name_field;
        public static final int loadingIcon = R.id.loading_icon;
        public static final int loadingMessageText = R.id.loading_message_text;
        public static final int locationText = R.id.location_text;
        public static final int logoImage = R.id.logo_image;
        public static final int mainLayout = R.id.main_layout;
        public static final int merchantCopyButton = R.id.merchant_copy_button;
        public static final int merchantIdText = R.id.merchant_id_text;
        public static final int merchantNameInput = R.id.merchant_name_input;
        public static final int merchantNameText = R.id.merchant_name_text;
        public static final int messageText = R.id.message_text;
        public static final int mobileEdit = R.id.mobile_edit;
        public static final int mobileField = R.id.mobile_field;
        public static final int mobileInput = R.id.mobile_input;
        public static final int nextButton = R.id.next_button;
        public static final int noInternetMessage = R.id.no_internet_message;
        public static final int noInternetText = R.id.no_internet_text;
        public static final int okButton = R.id.ok_button;
        public static final int orderIdInput = R.id.order_id_input;
        /**
         * pinDigit1 to pinDigit4 are four separate constants; nothing here makes their values
         * consecutive, so code that walks the digits should put the four in an array rather than
         * add an offset to pinDigit1.
         */
        public static final int pinDigit1 = R.id.pin_digit1;
        public static final int pinDigit2 = R.id.pin_digit2;
        public static final int pinDigit3 = R.id.pin_digit3;
        public static final int pinDigit4 = R.id.pin_digit4;
        public static final int pinVerifiedLayout = R.id.pin_verified_layout;
        public static final int printButton = R.id.print_button;
        public static final int proceedButton = R.id.proceed_button;
        public static final int programCodeText = R.id.program_code_text;
        public static final int programDescText = R.id.program_desc_text;
        public static final int programLayout = R.id.program_layout;
        /**
         * programList and program_list further down both read R.id.program_list, one id under two
         * names, with the same limit on switch case labels as contentLayout and content_layout.
         */
        public static final int programList = R.id.program_list;
        public static final int programNameInput = R.id.program_name_input;
        public static final int programText = R.id.program_text;
        public static final int program_desc = R.id.program_desc;
        public static final int program_list = R.id.program_list;
        /**
         * Like amountInput, this resource is named in camel case, progressLayout; it is distinct
         * from progressMessage and from the loadingIcon and loadingMessageText views.
         */
        public static final int progressLayout = R.id.progressLayout;
        public static final int progressMessage = R.id.progress_message;
        public static final int receiptBottomLayout = R.id.receipt_bottom_layout;
        /**
         * Each receiptField constant points at the resource with the same number in its name, and
         * only the numbers listed here have a constant; as with the PIN digits, the ids need not
         * be consecutive, so code that fills fields by number should map numbers to these
         * constants explicitly.
         */
        public static final int receiptField10 = R.id.receipt_field10;
        public static final int receiptField11 = R.id.receipt_field11;
        public static final int receiptField12 = R.id.receipt_field12;
        public static final int receiptField13 = R.id.receipt_field13;
        public static final int receiptField14 = R.id.receipt_field14;
        public static final int receiptField15 = R.id.receipt_field15;
        public static final int receiptField16 = R.id.receipt_field16;
        public static final int receiptField17 = R.id.receipt_field17;
        public static final int receiptField18 = R.id.receipt_field18;
        public static final int receiptField20 = R.id.receipt_field20;
        public static final int receiptField22 = R.id.receipt_field22;
        public static final int receiptField23 = R.id.receipt_field23;
        public static final int receiptField24 = R.id.receipt_field24;
        public static final int receiptField25 = R.id.receipt_field25;
        public static final int receiptField26 = R.id.receipt_field26;
        public static final int receiptField7 = R.id.receipt_field7;
        public static final int receiptField8 = R.id.receipt_field8;
        public static final int receiptField9 = R.id.receipt_field9;
        public static final int receiptGuideline4 = R.id.receipt_guideline4;
        public static final int receiptGuideline5 = R.id.receipt_guideline5;
        public static final int receiptGuideline6 = R.id.receipt_guideline6;
        public static final int receiptLayout = R.id.receipt_layout;
        public static final int receiptRootLayout = R.id.receipt_root_layout;
        public static final int receiptTextView = R.id.receipt_text_view;
        public static final int receiptView = R.id.receipt_view;
        public static final int reportLayout = R.id.report_layout;
        public static final int reportList = R.id.report_list;
        public static final int reportScrollView = R.id.report_scroll_view;
        public static final int resendButton = R.id.resend_button;
        public static final int resendSection = R.id.resend_section;
        public static final int responseLayout = R.id.response_layout;
        public static final int resultMessage = R.id.result_message;
        public static final int resultStatus = R.id.result_status;
        public static final int rootLayout = R.id.root_layout;
        public static final int rrn = R.id.rrn;
        public static final int saveButton = R.id.save_button;
        public static final int sendButton = R.id.send_button;
        public static final int signatureLayout = R.id.signature_layout;
        public static final int skipButton = R.id.skip_button;
        public static final int startDateLayout = R.id.start_date_layout;
        public static final int startDateText = R.id.start_date_text;
        public static final int status = R.id.status;
        public static final int submitButton = R.id.submit_button;
        public static final int submitPinButton = R.id.submit_pin_button;
        public static final int summaryScroll = R.id.summary_scroll;
        public static final int terminalIdText = R.id.terminal_id_text;
        public static final int tipLayout = R.id.tip_layout;
        /**
         * title, titleText, headerTitle and transactionTitle are separate ids, so text set through
         * one never reaches the views behind the others.
         */
        public static final int title = R.id.title;
        public static final int titleText = R.id.title_text;
        public static final int to_date_layout = R.id.to_date_layout;
        public static final int to_date_text = R.id.to_date_text;
        public static final int topUpIcon = R.id.top_up_icon;
        public static final int topUpLayout = R.id.top_up_layout;
        public static final int totalAmount = R.id.total_amount;
        public static final int transactionIcon = R.id.transaction_icon;
        public static final int transactionTitle = R.id.transaction_title;
        public static final int transactionType = R.id.transaction_type;
        /**
         * The transaction_ entries keep the resource names with underscores, beside camel-case
         * neighbours such as transactionTitle and transactionType; each is its own id, not another
         * name for a neighbour.
         */
        public static final int transaction_amount = R.id.transaction_amount;
        public static final int transaction_list = R.id.transaction_list;
        public static final int transaction_mode = R.id.transaction_mode;
        public static final int transaction_status = R.id.transaction_status;
        public static final int transaction_text = R.id.transaction_text;
        public static final int tvAdditionalData = R.id.tv_additional_data;
        public static final int tvAid = R.id.tv_aid;
        public static final int tvApplName = R.id.tv_appl_name;
        public static final int tvAuthCode = R.id.tv_auth_code;
        public static final int tvBaseAmount = R.id.tv_base_amount;
        public static final int tvBatchNum = R.id.tv_batch_num;
        public static final int tvCardName = R.id.tv_card_name;
        public static final int tvCardNo = R.id.tv_card_no;
        public static final int tvCardType = R.id.tv_card_type;
        public static final int tvCashbackAmount = R.id.tv_cashback_amount;
        public static final int tvCashbackRate = R.id.tv_cashback_rate;
        public static final int tvCity = R.id.tv_city;
        public static final int tvCopyType = R.id.tv_copy_type;
        public static final int tvDateTime = R.id.tv_date_time;
        public static final int tvDialogConfirm = R.id.tv_dialog_confirm;
        public static final int tvDialogMessage = R.id.tv_dialog_message;
        public static final int tvDialogTitle = R.id.tv_dialog_title;
        public static final int tvEmiBankName = R.id.tv_emi_bank_name;
        public static final int tvEmiTenure = R.id.tv_emi_tenure;
        public static final int tvEmiTxnId = R.id.tv_emi_txn_id;
        public static final int tvInternationalCard = R.id.tv_international_card;
        public static final int tvInvoiceNum = R.id.tv_invoice_num;
        public static final int tvLocation = R.id.tv_location;
        public static final int tvMerchantName = R.id.tv_merchant_name;
        public static final int tvMid = R.id.tv_mid;
        public static final int tvNote = R.id.tv_note;
        public static final int tvRateOfInterest = R.id.tv_rate_of_interest;
        public static final int tvRrn = R.id.tv_rrn;
        public static final int tvSeNumber = R.id.tv_se_number;
        public static final int tvSignatureNote = R.id.tv_signature_note;
        public static final int tvTenureName = R.id.tv_tenure_name;
        public static final int tvTid = R.id.tv_tid;
        public static final int tvTipAmount = R.id.tv_tip_amount;
        public static final int tvTotalAmount = R.id.tv_total_amount;
        public static final int tvTsi = R.id.tv_tsi;
        public static final int tvTvr = R.id.tv_tvr;
        public static final int tvTxnId = R.id.tv_txn_id;
        public static final int tvTxnStatus = R.id.tv_txn_status;
        public static final int tvTxnType = R.id.tv_txn_type;
        /**
         * The txnAmount, txnCount and txnDiscount groups each run from 0 to 5 and txnType from 0
         * to 4, with txnTypeText separate; the values need not be consecutive, so reach them by
         * index through arrays built from these constants.
         */
        public static final int txnAmount0 = R.id.txn_amount0;
        public static final int txnAmount1 = R.id.txn_amount1;
        public static final int txnAmount2 = R.id.txn_amount2;
        public static final int txnAmount3 = R.id.txn_amount3;
        public static final int txnAmount4 = R.id.txn_amount4;
        public static final int txnAmount5 = R.id.txn_amount5;
        public static final int txnCount0 = R.id.txn_count0;
        public static final int txnCount1 = R.id.txn_count1;
        public static final int txnCount2 = R.id.txn_count2;
        public static final int txnCount3 = R.id.txn_count3;
        public static final int txnCount4 = R.id.txn_count4;
        public static final int txnCount5 = R.id.txn_count5;
        public static final int txnDiscount0 = R.id.txn_discount0;
        public static final int txnDiscount1 = R.id.txn_discount1;
        public static final int txnDiscount2 = R.id.txn_discount2;
        public static final int txnDiscount3 = R.id.txn_discount3;
        public static final int txnDiscount4 = R.id.txn_discount4;
        public static final int txnDiscount5 = R.id.txn_discount5;
        public static final int txnId = R.id.txn_id;
        public static final int txnType0 = R.id.txn_type0;
        public static final int txnType1 = R.id.txn_type1;
        public static final int txnType2 = R.id.txn_type2;
        public static final int txnType3 = R.id.txn_type3;
        public static final int txnType4 = R.id.txn_type4;
        public static final int txnTypeText = R.id.txn_type_text;
        public static final int value_text = R.id.value_text;
        public static final int visit_text = R.id.visit_text;
        public static final int visit_value_text = R.id.visit_value_text;
        public static final int withdrawIcon = R.id.withdraw_icon;
        public static final int withdrawLayout = R.id.withdraw_layout;
    }

    /** The strings (R.string). */
    public static final class StringIds {
        /**
         * These ints name strings, not the text: Context.getString or Resources.getString turns
         * one into the text for the current locale, and TextView.setText given the int looks the
         * text up itself.
         */
        public static final int additionalDataEmptyMessage = R.string.additional_data_empty_message;
        public static final int additionalDataPrefix = R.string.additional_data_prefix;
        public static final int amountEmptyMessage = R.string.amount_empty_message;
        public static final int amountLimitExceeded = R.string.amount_limit_exceeded;
        public static final int amountLimitMessage = R.string.amount_limit_message;
        public static final int amountNotMultipleMessage = R.string.amount_not_multiple_message;
        public static final int amountZeroMessage = R.string.amount_zero_message;
        /**
         * app_version is a string resource, separate from AppConstants.appVersionTag, which reads
         * a field of WebServiceClient; changing one leaves the other as it was.
         */
        public static final int appVersion = R.string.app_version;
        public static final int backPressMessage = R.string.back_press_message;
        public static final int balanceEnquiryTransaction = R.string.balance_enquiry_transaction;
        public static final int balanceTransaction = R.string.balance_transaction;
        public static final int cardPrompt = R.string.card_prompt;
        public static final int cardPromptNo = R.string.card_prompt_no;
        public static final int cardSwipeOrChip = R.string.card_swipe_or_chip;
        public static final int cardType = R.string.card_type;
        public static final int cashAtPosTitle = R.string.cash_at_pos_title;
        public static final int currency_symbol = R.string.currency_symbol;
        public static final int defaultResponse = R.string.default_response;
        public static final int emiSaleTitle = R.string.emi_sale_title;
        public static final int emptyResponseCodeMessage = R.string.empty_response_code_message;
        public static final int emptyResponseMessage = R.string.empty_response_message;
        public static final int entryModeOther = R.string.entry_mode_other;
        public static final int entryModePin = R.string.entry_mode_pin;
        public static final int entryModeSignature = R.string.entry_mode_signature;
        public static final int err_track2 = R.string.err_track2;
        public static final int errorEmptyCode = R.string.error_empty_code;
        /**
         * errorNoResponse, noResponse, noResponseFromServer, noResponseMessage and
         * noServerResponse are five separate strings, so editing the text of one changes nothing
         * shown through the others.
         */
        public static final int errorNoResponse = R.string.error_no_response;
        public static final int errorProcessing = R.string.error_processing;
        public static final int errorUnknown = R.string.error_unknown;
        public static final int footerPrefix = R.string.footer_prefix;
        public static final int footerSuffix = R.string.footer_suffix;
        public static final int internationalCard = R.string.international_card;
        public static final int invalidAmount = R.string.invalid_amount;
        public static final int invalidResponseMessage = R.string.invalid_response_message;
        public static final int loadMoneyTransaction = R.string.load_money_transaction;
        /**
         * The msg_ and txt_ strings, like err_track2 and pin_entry_failed, keep their resource
         * names; camel-case neighbours with near names, such as transactionError beside
         * msg_transaction_error, are separate strings.
         */
        public static final int msg_card_declined = R.string.msg_card_declined;
        public static final int msg_card_read_failed = R.string.msg_card_read_failed;
        public static final int msg_card_read_failed_amex = R.string.msg_card_read_failed_amex;
        public static final int msg_card_rejected = R.string.msg_card_rejected;
        public static final int msg_no_sale_response = R.string.msg_no_sale_response;
        public static final int msg_transaction_aborted = R.string.msg_transaction_aborted;
        public static final int msg_transaction_error = R.string.msg_transaction_error;
        public static final int msg_transaction_failed = R.string.msg_transaction_failed;
        /**
         * noInternet and no_internet read the same R field, as do noInternetConnection with
         * no_internet_connection and noResponse with no_response below; noInternetMessage is a
         * third, separate string.
         */
        public static final int noInternet = R.string.no_internet;
        public static final int noInternetConnection = R.string.no_internet_connection;
        public static final int noInternetMessage = R.string.no_internet_message;
        public static final int noLabel = R.string.no_label;
        public static final int noResponse = R.string.no_response;
        public static final int noResponseFromServer = R.string.no_response_from_server;
        public static final int noResponseMessage = R.string.no_response_message;
        public static final int noServerResponse = R.string.no_server_response;
        public static final int no_internet = R.string.no_internet;
        public static final int no_internet_connection = R.string.no_internet_connection;
        public static final int no_response = R.string.no_response;
        public static final int paperRollUnavailable = R.string.paper_roll_unavailable;
        public static final int pin_entry_failed = R.string.pin_entry_failed;
        public static final int pleaseWaitMessage = R.string.please_wait_message;
        public static final int printerError = R.string.printer_error;
        public static final int requestFailed = R.string.request_failed;
        public static final int responseCallFromFailed = R.string.response_call_from_failed;
        public static final int responseError = R.string.response_error;
        public static final int responseSourceEmv = R.string.response_source_emv;
        public static final int responseSourceOther = R.string.response_source_other;
        /**
         * reversalSuccess and reversalSuccessful are two separate strings despite the near-equal
         * names, so a screen shows whichever text its constant names.
         */
        public static final int reversalSuccess = R.string.reversal_success;
        public static final int reversalSuccessful = R.string.reversal_successful;
        public static final int saleResponseCallFrom = R.string.sale_response_call_from;
        public static final int saleSuccessCallFrom = R.string.sale_success_call_from;
        /**
         * serverAddress, tcpServerAddress and tcp_server are three different strings; tcp_server
         * is R.string.tcp_server, not tcp_server_address, which the lower-case string group copies
         * under that name.
         */
        public static final int serverAddress = R.string.server_address;
        public static final int swipeEntryMode = R.string.swipe_entry_mode;
        public static final int tcpServerAddress = R.string.tcp_server_address;
        public static final int tcp_server = R.string.tcp_server;
        public static final int tipTooLarge = R.string.tip_too_large;
        public static final int topUpPinTitle = R.string.top_up_pin_title;
        public static final int tranTypeTopUp = R.string.tran_type_top_up;
        public static final int tranTypeWithdraw = R.string.tran_type_withdraw;
        public static final int transactionDeclined = R.string.transaction_declined;
        public static final int transactionError = R.string.transaction_error;
        public static final int transactionErrorMessage = R.string.transaction_error_message;
        public static final int transactionStartFailed = R.string.transaction_start_failed;
        public static final int txt_card_retap = R.string.txt_card_retap;
        public static final int txt_swipe_again = R.string.txt_swipe_again;
        public static final int unknownResponse = R.string.unknown_response;
        public static final int unknownResponseMessage = R.string.unknown_response_message;
        public static final int unsupportedEntryMode = R.string.unsupported_entry_mode;
        public static final int voidSaleTitle = R.string.void_sale_title;
        public static final int withdrawPinTitle = R.string.withdraw_pin_title;
        public static final int yesLabel = R.string.yes_label;
        public static final int zeroAmount = R.string.zero_amount;
    }

    /** The layouts (R.layout). */
    public static final class LayoutIds {
        /**
         * Each id goes to Activity.setContentView or LayoutInflater.inflate; the view ids above
         * match views only after a layout that declares them has been inflated.
         */
        public static final int activityEmiReceipt = R.layout.activity_emi_receipt;
        public static final int activityInitiatePayment = R.layout.activity_initiate_payment;
        public static final int activityMerchantReferral = R.layout.activity_merchant_referral;
        public static final int activityMyAccountDetails = R.layout.activity_my_account_details;
        public static final int activityPreAuthSale = R.layout.activity_pre_auth_sale;
        public static final int activityPrepaidHome = R.layout.activity_prepaid_home;
        public static final int activityReceipt = R.layout.activity_receipt;
        public static final int activitySendReceipt = R.layout.activity_send_receipt;
        /**
         * activity_pin_pad and the other underscored names here keep their resource names, as in
         * ViewIds; both styles live in one group, so check both forms before adding a constant to
         * avoid a second name for one resource.
         */
        public static final int activity_pin_pad = R.layout.activity_pin_pad;
        public static final int activity_program_edit_delete = R.layout.activity_program_edit_delete;
        public static final int activity_program_type = R.layout.activity_program_type;
        public static final int activity_transaction_history = R.layout.activity_transaction_history;
        public static final int bqrLastTransaction = R.layout.bqr_last_transaction;
        public static final int cardIssuanceActivity = R.layout.card_issuance_activity;
        public static final int cardPromptDialog = R.layout.card_prompt_dialog;
        public static final int cashAtPos = R.layout.cash_at_pos;
        public static final int dialogAmount = R.layout.dialog_amount;
        /**
         * dialogLoading, loadingDialog, loadingDialogLayout, processingDialog, dialog_processing
         * and progress_dialog are six distinct layouts, so a change to one loading screen's look
         * goes to the file behind the constant that screen uses.
         */
        public static final int dialogLoading = R.layout.dialog_loading;
        public static final int dialogOrderId = R.layout.dialog_order_id;
        public static final int dialogPinEntry = R.layout.dialog_pin_entry;
        public static final int dialogPrintReceipt = R.layout.dialog_print_receipt;
        public static final int dialogReferralConfirm = R.layout.dialog_referral_confirm;
        public static final int dialogResult = R.layout.dialog_result;
        public static final int dialog_processing = R.layout.dialog_processing;
        public static final int fragmentBqrSummary = R.layout.fragment_bqr_summary;
        public static final int fragment_transaction_history = R.layout.fragment_transaction_history;
        public static final int item_transaction = R.layout.item_transaction;
        public static final int loadingDialog = R.layout.loading_dialog;
        public static final int loadingDialogLayout = R.layout.loading_dialog_layout;
        public static final int messageDialog = R.layout.message_dialog;
        public static final int prepaidIssuance = R.layout.prepaid_issuance;
        public static final int prepaidReceipt = R.layout.prepaid_receipt;
        public static final int processingDialog = R.layout.processing_dialog;
        public static final int programListDialog = R.layout.program_list_dialog;
        public static final int program_edit_delete_row = R.layout.program_edit_delete_row;
        public static final int progress_dialog = R.layout.progress_dialog;
        public static final int rewardListItem = R.layout.reward_list_item;
        public static final int statusDialog = R.layout.status_dialog;
        public static final int transactionSummary = R.layout.transaction_summary;
        public static final int transactionSummaryItem = R.layout.transaction_summary_item;
        public static final int transaction_history_row = R.layout.transaction_history_row;
        public static final int valueActivity = R.layout.value_activity;
    }

    /** The drawables (R.drawable). */
    public static final class DrawableIds {
        /**
         * Drawable ids go to ImageView.setImageResource or Context.getDrawable; the logo constants
         * name five different images, and printLogoDefault and receiptLogoDefault are separate
         * from printLogo and logo.
         */
        public static final int ic_card_retap = R.drawable.ic_card_retap;
        public static final int logo = R.drawable.logo;
        public static final int logoBm = R.drawable.logo_bm;
        public static final int logoFb = R.drawable.logo_fb;
        public static final int logoSyn = R.drawable.logo_syn;
        public static final int logoYb = R.drawable.logo_yb;
        public static final int miniAtmIcon = R.drawable.mini_atm_icon;
        public static final int printLogo = R.drawable.print_logo;
        public static final int printLogoDefault = R.drawable.print_logo_default;
        public static final int receiptLogoDefault = R.drawable.receipt_logo_default;
        public static final int refundIcon = R.drawable.refund_icon;
        public static final int saleIcon = R.drawable.sale_icon;
        public static final int voidIcon = R.drawable.void_icon;
    }

    /** The animations (R.anim). */
    public static final class AnimIds {
        /**
         * enterAnim, enterAnimation and enterTransition are three separate animation resources, as
         * are exitAnim, exitAnimation and exitTransition; pauseEnter and pauseExit are a further
         * pair.
         */
        public static final int enterAnim = R.anim.enter_anim;
        public static final int enterAnimation = R.anim.enter_animation;
        public static final int enterTransition = R.anim.enter_transition;
        public static final int exitAnim = R.anim.exit_anim;
        public static final int exitAnimation = R.anim.exit_animation;
        public static final int exitTransition = R.anim.exit_transition;
        public static final int loadingAnimation = R.anim.loading_animation;
        public static final int pauseEnter = R.anim.pause_enter;
        public static final int pauseExit = R.anim.pause_exit;
    }

    /** The string arrays (R.array). */
    public static final class ArrayIds {
        /**
         * Array ids go to Resources.getStringArray, which returns the items in the order the
         * resource lists them, so code that indexes cardTypes or responseMessages by position
         * depends on that order.
         */
        public static final int cardTypes = R.array.card_types;
        public static final int responseMessages = R.array.response_messages;
    }

    /** The styles (R.style). */
    public static final class StyleIds {
        /**
         * Style ids are passed where a style or theme resource is expected, such as a dialog's
         * theme; loadingDialogStyle and datePickerTheme are separate styles.
         */
        public static final int datePickerTheme = R.style.date_picker_theme;
        public static final int loadingDialogStyle = R.style.loading_dialog_style;
    }

    /** The dialog themes (R.style). */
    public static final class ThemeIds {
        /**
         * dateDialog is an R.style id like those in StyleIds; the two groups differ only in name,
         * and dateDialog is a different style from datePickerTheme.
         */
        public static final int dateDialog = R.style.date_dialog;
    }

    /** The view ids under their resource names. */
    public static final class id {
        /**
         * The lower-case groups repeat some camel-case entries under the resource names:
         * back_layout, cancel_button, dialog_message_text, dialog_ok_button, the start and end
         * date views, header_title, main_layout, program_name_input and submit_button equal their
         * ViewIds counterparts.
         */
        public static final int back_layout = R.id.back_layout;
        public static final int cancel_button = R.id.cancel_button;
        public static final int dialog_message_text = R.id.dialog_message_text;
        public static final int dialog_ok_button = R.id.dialog_ok_button;
        public static final int end_date_layout = R.id.end_date_layout;
        public static final int end_date_text = R.id.end_date_text;
        /**
         * header_layout and header_title_layout have no ViewIds counterpart, so they are reached
         * only through this group.
         */
        public static final int header_layout = R.id.header_layout;
        public static final int header_title = R.id.header_title;
        public static final int header_title_layout = R.id.header_title_layout;
        public static final int main_layout = R.id.main_layout;
        public static final int program_name_input = R.id.program_name_input;
        public static final int start_date_layout = R.id.start_date_layout;
        public static final int start_date_text = R.id.start_date_text;
        public static final int submit_button = R.id.submit_button;
        /**
         * value_amount_input and visit_count_input are likewise only here; they are different
         * resources from value_text and visit_value_text in ViewIds.
         */
        public static final int value_amount_input = R.id.value_amount_input;
        public static final int visit_count_input = R.id.visit_count_input;
    }

    /** The layouts under their resource names. */
    public static final class layout {
        /**
         * Neither layout has a LayoutIds counterpart, so these two are reached only through this
         * group.
         */
        public static final int activity_create_loyalty_one = R.layout.activity_create_loyalty_one;
        public static final int activity_user_update = R.layout.activity_user_update;
    }

    /** The strings under their resource names. */
    public static final class string {
        /**
         * All three equal StringIds entries: noInternetMessage, noResponseMessage and
         * tcpServerAddress.
         */
        public static final int no_internet_message = R.string.no_internet_message;
        public static final int no_response_message = R.string.no_response_message;
        public static final int tcp_server_address = R.string.tcp_server_address;
    }

    /** The dimensions under their resource names. */
    public static final class dimen {
        /**
         * These are dimension ids, not sizes: Resources.getDimensionPixelSize or getDimension
         * turns one into pixels for the current display, while passing the raw int as a padding
         * would use the id's value itself as pixels.
         */
        public static final int dialog_padding_horizontal = R.dimen.dialog_padding_horizontal;
        public static final int dialog_padding_top = R.dimen.dialog_padding_top;
    }

    /** The styles under their resource names. */
    public static final class style {
        /**
         * The same R field as StyleIds.datePickerTheme, here under its resource name.
         */
        public static final int date_picker_theme = R.style.date_picker_theme;
    }
}
