package com.evlerio.yxb.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface names of all server APIs of the app, grouped by module
 */
@Retention(RetentionPolicy.SOURCE)
public @interface API {
    /**
     * The user log in
     */
    String M_LOGIN = "public/mlogin";
    /**
     * The user registered
     */
    String M_REGISTER = "public/mRegister";
    /**
     * Get the mobile phone verification code
     */
    String GET_PHONE_VERIFICATION = "public/getPhoneVerification";
    /**
     * The user resets the password
     */
    String MODIFY_PWD = "public/modifyPwd";
    /**
     * The user logs out
     */
    String M_LOGOUT = "public/mlogout";
    /**
     * The user login experience account
     */
    String EXPERIENCE_M_LOGIN = "public/experience/mlogin";
    /**
     * Access to update system information
     */
    String SYS_GET_UPDATE_INFO = "public/sys/getUpdateInfo";

	/*-------------------------------------------micro-webpage-------------------------------------*/

    /**
     * Access to enterprise sales trend interface
     */
    String COMPANY_SALE_TREND = "m/moment/company/saleTrend";
    /**
     * Access sales ranking interface
     */
    String COMPANY_SALE_RANK = "m/moment/company/saleRank";
    /**
     * Access to visit the ranking interface
     */
    String COMPANY_VISIT_RANK = "m/moment/company/visitRank";
    /**
     * Access to enterprise sales funnel interface
     */
    String COMPANY_SALE_FUNNEL = "m/moment/company/saleFunnel";
    /**
     * Access to enterprise sales interface
     */
    String COMPANY_SALE_BOARD = "m/moment/company/saleBoard";

    /**
     * Get the work world list
     */
    String GET_WORK_WORLD_LIST = "m/moment/content/getList";
    /**
     * Publish or update the work world
     */
    String PUBLISH_WORK_WORLD = "m/moment/content/addOrUpdate";
    /**
     * Get the work early warning list
     */
    String GET_WORK_WARN_LIST = "m/org/workWarn/getList";
    /**
     * Get the topic list
     */
    String GET_TOPIC_LIST = "m/moment/topic/getList";
    /**
     * Add or modify a topic
     */
    String ADD_TOPIC = "m/moment/topic/addOrUpdate";
    /**
     * Get a list of work world reviews
     */
    String MOMENT_COMMENT_GET_LIST = "m/moment/comment/getList";
    /**
     * Add work world evaluation
     */
    String MOMENT_COMMENT_ADD = "m/moment/comment/add";
    /**
     * Get the praise list
     */
    String MOMENT_EM_GET_LIST = "m/moment/em/getList";
    /**
     * Praise or cancel praise operation
     */
    String MOMENT_EM_ADD_OR_CANCEL = "m/moment/em/addOrCancel";

	/*-------------------------------------------crm-CRM------------------------------------------------*/
    /**
     * Visit interface
     */
    String GET_CUSTOMER_INFO = "m/crm/visitCus";

    /**
     * Add customer interface
     */
    String ADD_CLIENT = "m/crm/addCus";

    /**
     * Edit the customer interface
     */
    String EDIT_CUSTOMER = "m/crm/update";

    /**
     * Check before the interface to add customers
     */
    String CHECK = "m/crm/check";

    /**
     * Get a list of customers
     */
    String GET_CLIENT_LIST = "/m/crm/getList";

    /**
     * To get the details of the customer interface
     */
    String GET_CLIENT_DETAIL = "m/crm/customerInfo";

    /**
     * Delete the customer interface
     */
    String CUSTOMER_DELETE = "m/crm/del";

    /**
     * Access to the leads of the list
     */
    String NEW_CLUE_BOARD = "m/crm/board/newClue";

    /**
     * Access to order information list
     */
    String ORDER_BOARD = "m/crm/board/newOrder";

    /**
     * Access to follow up the customer list
     */
    String DATA_BOARD = "m/crm/board/followCustomer";

    /**
     * Sales report panel
     */
    String SALE_REPORT_BOARD = "m/crm/board/sale";

    /**
     * Sales - follow up the customer list
     */
    String MY_FOLLOWING_CUSTOMER_BOARD = "m/crm/board/followCustomer";

    /**
     * Target - the goal of panel
     */
    String SALE_INDEX_BOARD = "m/crm/board/target";

    /**
     * Sales - customer management of panel
     */
    String CUSTOMER_BOARD = "m/crm/board/customers";

    /**
     * Transaction - trading order list panel
     */
    String DEAL_BORAD = "m/crm/board/trade";

    /**
     * Get the customer levels and sales stages
     */
    String CLENT_LEVEL_AND_SALES_STAGE = "m/sys/company/getSalesStage";

    /**
     * Get the customer visit records
     */
    String GET_VISIT_RECORD = "m/sale/mgr/getVisitRecordList";

    /**
     * Get the details of the visit records
     */
    String GET_VISIT_RECORD_DETAIL = "m/sale/mgr/getVisitRecordDetail";

    /**
     * Adding visit records
     */
    String ADD_VISIT_RECORD = "m/sale/mgr/addVisitRecord";

    /**
     * Delete the customer visit records
     */
    String DELETE_VISIT_RECORD = "m/sale/mgr/delVisitRecord";

    /**
     * Update the customer visit records
     */
    String UPDATE_VISIT_RECORD = "m/sale/mgr/updateVisitRecord";

    /**
     * Get the comment list of a visit record
     */
    String GET_VISIT_RECORD_DETAIL_COMMENT = "m/sale/mgr/getVisitRecordCommentList";

    /**
     * Save visit records for comments
     */
    String SAVE_VISIT_RECORD_DETAIL_COMMENT = "m/sale/mgr/saveVisitRecordComment";

	/*------------------------------------------sale-sales management-----------------------------------------*/
    /**
     * Get a list of customer orders
     */
    String ORDER_LIST = "m/sale/getOrderList";
    /**
     * To get the details of the order
     */
    String ORDER_DETAILS = "m/sale/getOrderDetail";
    /**
     * Confirm the order
     */
    String DEAL_ORDER = "m/sale/ConfirmOrder";
    /**
     * Increase the order
     */
    String ADD_ORDER = "m/sale/saveOrder";
    /**
     * Delete the order
     */
    String DEL_ORDER = "m/sale/delOrder";
    /*	编辑更新订单*/
    String EDIT_ORDER = "m/sale/editOrder";
    /**
     * Increase payment information
     */
    String ADD_PAY_ACCOUNT = "m/sale/saveOrderRecord";
    /**
     * Get the sign list
     */
    String SIGN_GET_LIST = "m/sale/signin/getList";
    /**
     * Get your OWN attendance statistics
     */
    String MY_ATTENDANCE_LIST = "m/sale/signin/myAttendance";
    /**
     * Sign in
     */
    String SIGN_IN = "m/sale/signin/sign";
    /**
     * Sign out
     */
    String SIGN_OUT = "m/sale/signin/signOut";
    /**
     * Get a list of summary
     */
    String SUMMARY_LIST = "m/sale/summary/getList";
    /**
     * Get summary of details
     */
    String SUMMARY_DETAILS = "m/sale/summary/getSummaryDetails";
    /**
     * Increase summary
     */
    String ADD_SUMMARY = "m/sale/summary/add";
    /**
     * Edit the summary status
     */
    String EDIT_STATUS = "m/sale/summary/editStatus";
    /**
     * Delete the summary
     */
    String WORK_SUMMARY_DELETE = "m/sale/summary/del";
    /**
     * To access a list of visit plans
     */
    String GET_VISIT_PLAN_LIST = "m/sale/visit/plan/getList";
    /**
     * To add or edit the interface of visit plans
     */
    String ADD_OR_EDIT_VISIT_PLAN = "m/sale/visit/plan/addOrEdit";
    /**
     * Delete the visit plans
     */
    String DELETE_VISIT_PLAN = "m/sale/visit/plan/del";

    /**
     * Access to visit plan details
     */
    String GET_VISIT_PLAN_INFO = "m/sale/visit/plan/getVP";

	/*-------------------------------------------------- org - organizational management---------------------------------*/

    /**
     * To access the address book
     */
    String GET_ADDRESS_BOOK = "m/org/getAddressBook";

    /**
     * Get the unread message count
     */
    String GET_UN_READ_COUNT = "m/org/msg/unReadCount";

    /**
     * Get the notice list
     */
    String GET_NOTICE_LIST = "m/org/notice/getList";

    /**
     * Get the bulletin list
     */
    String GET_ANNOUNCEMENT_LIST = "m/org/annc/getList";

    /**
     * Access to the list of work early warning
     */
    String WORK_WARN_GET_LIST = "m/org/workWarn/getList";
    /**
     * Get the notice list
     */
    String NOTICE_GETLIST = "m/org/notice/getList";
    /**
     * Update the message status
     */
    String UPDATE_MSG_STATUS = "m/org/msg/updateStatus";

    /**
     * Get the bulletin list
     */
    String ANNC_GET_LIST = "m/org/annc/getList";

    /**
     * Get my honors
     */
    String M_ORG_MYHONOR = "m/org/myHonor";

    /**
     * Publish a bulletin
     */
    String ANNC_PUBLISH = "m/org/annc/publish";

    /**
     * Publish a bulletin
     */
    String ANNOUNCE = "m/org/annc/publish";

    /**
     * Message to update the status
     */
    String MSG_UPDATE_STATUS = "m/org/msg/updateStatus";

    /**
     * Access to shared list
     */
    String SHARED_NOTICE_GET_LIST = "m/org/sharedNotice/getList";

	/*----------------------------------------------------------签到考勤--------------------------------------*/

    /**
     * Check the attendance list
     */
    String QUERY_ATTENDANCE = "salesmanage/public/queryAttendance";
    /**
     * Sign in
     */
    String SIGNIN = "salesmanage/public/signin";
    /**
     * To sign out
     */
    String SIGNOUT = "salesmanage/public/signout";

	/*------------------------------------------system-system parameters----------------------------------------------*/

    /**
     * Access to the system reminder
     */
    String SYS_REMIND_GET_LIST = "m/sys/remind/getList";
    /**
     * Reminder settings
     */
    String SYS_REMIND_SETTING = "m/sys/remind/setting";
    /**
     * Get the user information
     */
    String SYS_GET_USER_INFO = "m/sys/getUserInfo";
    /**
     * Data cloud binding
     */
    String SYS_BIND_CLOUD_SUCCESS = "m/sys/bindCloudSuccess";
    /**
     * Change the phone number
     */
    String SYS_CHANGE_PHONE_NUMBER = "m/sys/changePhoneNumber";
    /**
     * Edit account information
     */
    String SYS_EDIT_ACCOUNT_INFO = "m/sys/editAccountInfo";
    /**
     * Get the basic data
     */
    String SYS_BASE_DATA_GET_LIST = "m/sys/baseData/getList";
    /**
     * Get the position list
     */
    String SYS_POSITION_GET_LIST = "m/sys/position/getList";
    /**
     * Validation login account
     */
    String SYS_VERIFY_ACCOUNT = "m/sys/verifyAccount";

    //--------------------------task-the task management----------------------------------
    /**
     * Delete the task
     */
    String TASK_ASSIGN_DELETE = "m/work/assignTask/delTask";
    /**
     * The task list
     */
    String ASSIGN_TASK_GET_LIST = "m/work/assignTask/getList";
    /**
     * Join or modify the task
     */
    String ASSIGN_TASK_ADD_OR_UPDATE = "m/work/assignTask/addOrUpdate";
    /**
     * Cancel the task
     */
    String ASSIGN_TASK_CANCEL = "m/work/assignTask/cancel";
    /**
     * Complete the task
     */
    String ASSIGN_TASK_COMPLETE = "m/work/assignTask/complete";
    /**
     * Task statistics
     */
    String ASSIGN_TASK_STATISTICAL = "m/work/assignTask/statistical";
    /**
     * Urge the task
     */
    String ASSIGN_TASK_URGE = "m/work/assignTask/urge";

    /**
     * Processing task
     */
    String ASSIGN_TASK_REPLY = "m/work/assignTask/reply";
    /**
     * A task process feedback list
     */
    String ASSIGN_TASK_GET_REPLY_LIST = "m/work/assignTask/getReplyList";

    /**
     * Access to marketing task list
     */
    String MARKET_ATY_GET_LIST = "m/work/marketAty/getList";

    /**
     * Add or update a marketing activity
     */
    String MARKET_ATY_ADD_OR_UPDATE = "m/work/marketAty/addOrUpdate";

    /**
     * Delete the marketing task
     */
    String MARKET_ATY_DELETE = "m/work/marketAty/del";

    /**
     * Get the marketing activity details
     */
    String MARKET_ATY_GET_DETAIL = "m/work/marketAty/getDetail";

    /**
     * Approve a marketing activity
     */
    String MARKET_ATY_APPROVAL = "m/work/marketAty/approval";

    /**
     * Get the marketing activity approval list
     */
    String MARKET_ATY_GET_APPROVAL_LIST = "m/work/marketAty/getApprovalList";

    /**
     * Cancel a marketing activity
     */
    String MARKET_ATY_CANCEL = "m/work/marketAty/cancel";

    /**
     * Complete a marketing activity
     */
    String MARKET_ATY_COMPLETE = "m/work/marketAty/complete";

    /**
     * Reply to a marketing activity
     */
    String MARKET_ATY_REPLY = "m/work/marketAty/reply";

    /**
     * Get the marketing activity reply list
     */
    String MARKET_ATY_GET_REPLY_LIST = "m/work/marketAty/getReplyList";

    //-----------------------------------leave - leave management-----------------------------------

    /**
     * The leave list
     */
    String LEAVE_GET_LIST = "m/work/leave/getList";
    /**
     * Edit leave
     */
    String LEAVE_ADD_OR_UPDATE = "m/work/leave/addOrUpdate";
    /**
     * Delete leave
     */
    String DELETE_ASK_LEAVE = "m/work/leave/delete";
    /**
     * Cancel the leave
     */
    String LEAVE_CANCEL = "m/work/leave/cancel";
    /**
     * Approval leave bill
     */
    String LEAVE_APPROVAL = "m/work/leave/approval";

    //-----------------------------------online approval-----------------------------------

    /**
     * The online approval list
     */
    String ONLINE_APPROVAL_GETLIST = "m/work/onlineApproval/getList";
    /**
     * Add or update an online approval
     */
    String ONLINE_APPROVAL_ADD_OR_UPDATE = "m/work/onlineApproval/addOrUpdate";
    /**
     * Approve an online approval
     */
    String ONLINE_APPROVAL_APPROVAL = "m/work/onlineApproval/approval";
    /**
     * Cancel an online approval
     */
    String ONLINE_APPROVAL_CANCEL = "m/work/onlineApproval/cancel";
    /**
     * Delete an online approval
     */
    String DELETE_PROCESS = "m/work/onlineApproval/delete";

    //--------------------------------target - sales target management--------------------------------
    /**
     * Get the sales target list
     */
    String GET_SALE_DEST_LIST = "m/crm/target/getList";
    /**
     * Increase or revise
     */
    String ADD_OR_UPDATE_SALE_DEST = "m/crm/target/addOrUpdate";
    /**
     * Delete the goal
     */
    String DELETE_SALE_DEST = "m/crm/target/delTarget";
    /**
     * Target Approval
     */
    String DEST_APPROVAL = "m/crm/target/aprrover";

	/*----------------------------------------------inquiry system---------------------------------------------*/


    /**
     * Create a chat group
     */
    String CHAT_ADD_GROUP = "m/chat/group/addGroup";

	/*--------------------------------------------------通用功能--------------------------------------------*/

    /**
     * Image upload interface
     */
    String FILE_UPLOAD = "public/uploadImg";

	/*--------------------------------------------------ClewManager------------------------------------------*/

    /**
     * Add or update a potential customer
     */
    String SALE_CLUE_ADD_OR_UPDATE = "m/crm/saleClue/addOrUpdate";

    /**
     * Get the potential customer list
     */
    String SALE_CLUE_GET_LIST = "m/crm/saleClue/getList";

    /**
     * Get the clue pool list
     */
    String SALE_CLUE_GET_POOL_LIST = "m/crm/saleClue/getPoolList";

    /**
     * Move a potential customer to the clue pool
     */
    String SALE_CLUE_MOVE_TO_CLUE_POOL = "m/crm/saleClue/removeToCluePool";

    /**
     * Get a potential customer
     */
    String SALE_CLUE_GET = "m/crm/saleClue/get";

    /**
     * Delete potential customer interface
     */
    String SALE_CLUE_DELETE = "m/crm/saleClue/delete";

    /**
     * Share a potential customer
     */
    String SALE_CLUE_SHARED = "m/crm/saleClue/shared";

    /**
     * Potential customer cancel interface
     */
    String SALE_CLUE_CANCEL = "m/crm/saleClue/cancel";

    /**
     * Potential customers follow up the interface
     */
    String SALE_CLUE_FOLLOW_UP = "m/crm/saleClue/followUp";

    /**
     * Interface to view the details of the leads
     */
    String SALE_CLUE_DETAIL = "m/crm/saleClue/detail";

    /**
     * Potential customers refuse interfaces
     */
    String SALE_CLUE_REJECT = "m/crm/saleClue/reject";

    /**
     * Potential customers turn into customer interface
     */
    String SALE_CLUE_CONVERT_CUSTOMER = "m/crm/saleClue/convertCustomer";

    /**
     * Region list interface
     */
    String CLUE_REGION_GET_LIST = "m/crm/clueRegion/getList";

    /**
     * Sea pool statistics interface
     */
    String SEA_POOL_GET_STATISTICS = "m/crm/seaPool/statistics";

    /**
     * Sea pool list interface
     */
    String SEA_POOL_GET_LIST = "m/crm/seaPool/getList";

    /**
     * Visit plan statistics by month
     */
    String STATISTICS_VISIT_PLAN_BY_MONTH = "m/sale/visit/plan/statistics";

    /*
  *Customer sharing
   */

    /**
     * Customer sharing
     */
    String CUSTOMER_SHARED = "m/crm/customer/shared";

    /**
     * Customer sharing: accept
     */
    String CUSTOMER_SHARED_GET = "m/crm/customerShared/get";

    /**
     * Customer sharing list
     */
    String CUSTOMER_SHARED_GET_LIST = "m/crm/customerShared/getList";

    /**
     * Customer sharing: refuse the sharing interface
     */
    String CUSTOMER_SHARED_REFUSE = "m/crm/customerShared/refuse";

    /**
     * Customer share: cancel the sharing interface
     */
    String CUSTOMER_SHARED_CANCEL = "m/crm/customerShared/cancel";

    /**
     * Customer sharing: customer sharing status statistics
     */
    String CUSTOMER_SHARED_STATISTICS = "m/crm/customerShared/statistics";

}
