/*
 * Sends HTML email through JavaMail for one SMTP account. The constructor stores the account
 * settings and then runs init, which builds a Session from them, gets a Transport from that
 * session and connects it, and creates one MimeMessage carrying the From address and sent date.
 * Each sendMail call overwrites the recipients, subject and body of that shared message and hands
 * it to send(). send() reconnects when needed, delivers the message and closes the transport. An
 * instance therefore keeps one message and one transport for its whole life.
 */
package com.fenbezo.framework.core.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailSender {

	public static HashMap<String, MailSender> emailMap = new HashMap<>();

	//java中提供对邮件操作的核心类  
    private Session session;  
    private Transport transport;  
    /**
     * One message serves every sendMail call. Each call replaces the recipients, subject and
     * content, while the From address and sent date stay as createMimeMessage set them.
     */
    private MimeMessage message;
    
    //邮件发送者
    private String emailAccount;
    private String emailPassword;
    
    //发送邮件服务器，用以连接发送邮件  
    private String protocol;  
    private String emailSMTPHost;
    
    private String emailAccountName;
	

    /** 
	 * @param emailAccount 邮箱账号 
	 * @param emailPassword 邮箱密码
	 * @param protocol 协议
	 * @param emailSMTPHost STMP域名，如smtp.qq.com
	 * @param emailAccountName 邮箱账号别名（中文别名）
	 * @throws Exception
	 */
	public MailSender(String emailAccount, String emailPassword, 
			String protocol, String emailSMTPHost, String emailAccountName) throws Exception {
		this.emailAccount = emailAccount;
		this.emailPassword = emailPassword;
		
		this.protocol = protocol;
		this.emailSMTPHost = emailSMTPHost;
		
		this.emailAccountName = emailAccountName;
		
		// init must run last, because createSession, createTransport and createMimeMessage read
		// these fields through the getters.
		init();
	}
	
	/**
	 * 工厂模式创建邮件对象
	 * @param emailAccount 邮箱账号 
	 * @param emailPassword 邮箱密码
	 * @param protocol 协议
	 * @param emailSMTPHost STMP域名，如smtp.qq.com
	 * @param emailAccountName 邮箱账号别名（中文别名）
	 * @return
	 */
	public static MailSender instance(String emailAccount, String emailPassword, 
			String protocol, String emailSMTPHost, String emailAccountName) throws Exception {
		// Every call builds a new instance, so each one opens its own server connection during
		// construction.
		return new MailSender(emailAccount,emailPassword,
				protocol,emailSMTPHost,emailAccountName);
	}
	
	/**
	 * 初始化邮件发送资源
	 */
	private void init() throws Exception {
		// The session must exist first, because the transport and the message are both obtained
		// from it. Because createTransport connects right away, wrong credentials or an
		// unreachable host make the constructor throw.
		createSession();
		createTransport();
		createMimeMessage();
	}
	
	/**
	 * 
	 * @param title 邮件标题
	 * @param receiveMail 邮件接收者
	 * @param content 邮件内容，以html格式进行编辑
	 * @throws Exception 
	 */
	public void sendMail(String title,String receiveMail,String content) throws Exception {
		getMessage().setRecipient(MimeMessage.RecipientType.TO,
				new InternetAddress(receiveMail,receiveMail.split("@")[0],"UTF-8" )); 
		getMessage().setSubject(title, "UTF-8");
		
		Multipart mainPart = new MimeMultipart();
        MimeBodyPart html = new MimeBodyPart();
        html.setContent(content, "text/html; charset=GBK");
        mainPart.addBodyPart(html);
        // setContent replaces the previous body, so nothing from an earlier call is carried over.
        getMessage().setContent(mainPart);
		
        send();
	}
	
	/**
	 * 指定收件人列表进行发送
	 * @param title 邮件标题
	 * @param receiveMail 邮件接收者列表
	 * @param content 邮件内容，以html格式进行编辑
	 * @throws Exception 
	 */
	public void sendMail(String title,List<String> receiveMail,String content) throws Exception {
		InternetAddress[] ias = new InternetAddress[receiveMail.size()];
		for (int i = 0; i < receiveMail.size(); i++) {
			// Each address gets its local part as display name, in the same way as the
			// single-recipient overload.
			ias[i] = new InternetAddress(receiveMail.get(i),
					receiveMail.get(i).split("@")[0],"UTF-8");
		}
        
        getMessage().setRecipients(MimeMessage.RecipientType.TO, ias);
		getMessage().setSubject(title, "UTF-8");
		Multipart mainPart = new MimeMultipart();
        MimeBodyPart html = new MimeBodyPart();
        html.setContent(content, "text/html; charset=GBK");
        mainPart.addBodyPart(html);
        
        getMessage().setContent(mainPart);
        // saveChanges writes the headers that follow from the new content, such as Content-Type,
        // before the transport sends the message.
        getMessage().saveChanges();
        
        send();
	}
	
	/**
	 * Sends the message, connecting again when an earlier send closed the transport, and closes
	 * the transport also when the send fails.
	 */
	private void send() throws Exception {
        // The first send uses the connection opened in createTransport. The finally block below
        // closes it, so every later send connects again here with the current account and
        // password.
        if (!getTransport().isConnected()) {
        	getTransport().connect(getEmailAccount(), getEmailPassword());
        }
        try {
        	// getAllRecipients gathers TO, CC and BCC. Only TO is ever set in this class.
        	getTransport().sendMessage(getMessage(), getMessage().getAllRecipients());
        } finally {
        	getTransport().close();
        }
	}
	
	/** 
	 * 创建邮件对象
	 * @throws Exception 
	 * setFrom
	 */
	private void createMimeMessage() throws Exception {
		// The message is built once per instance, so the sent date set below is the construction
		// time for every later send.
		setMessage(new MimeMessage(getSession()));
		getMessage().setFrom(new InternetAddress(getEmailAccount(),
				getEmailAccountName(),"UTF-8"));
		//设置邮件发送时间  
		getMessage().setSentDate(new Date());
	}
	
	/**
	 * 创建传输代理
	 * @throws Exception 
	 */
	private void createTransport() throws Exception { 
		//得到邮件传输实力  
		setTransport(getSession().getTransport());
		//连接到服务器  
		getTransport().connect(getEmailAccount(), getEmailPassword());
	}
	
	/** 
	 * 创建会话对象
	 * */
	private void createSession(){
		// With mail.smtp.auth set to true, the SMTP transport logs in with the user and password
		// given to connect. Session.getInstance returns a new, unshared session, and
		// setDebug(true) prints the protocol exchange to standard output.
		Properties props = new Properties();  
        //设置服务器发送协议  
        props.setProperty("mail.transport.protocol", getProtocol());  
        //设置服务器地址  
        props.setProperty("mail.smtp.host",getEmailSMTPHost());  
        //设置请求验证  
        props.setProperty("mail.smtp.auth", "true");
         
        //创建回话实例  
        setSession(Session.getInstance(props)); 
        //设置调试模式  
        getSession().setDebug(true); 
	}
	
	
	// --------------------------------------------------------
	// getter setter
	// --------------------------------------------------------
	
	public Session getSession() {
		return session;
	}

	/**
	 * A replaced session does not rebuild the transport or message, which stay bound to the
	 * session they came from.
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	public Transport getTransport() {
		return transport;
	}

	public void setTransport(Transport transport) {
		this.transport = transport;
	}

	public MimeMessage getMessage() {
		return message;
	}

	public void setMessage(MimeMessage message) {
		this.message = message;
	}

	

	public String getEmailAccount() {
		return emailAccount;
	}

	/**
	 * A new account is used at the next reconnect in send(), but the From address already set on
	 * the message keeps the old one.
	 */
	public void setEmailAccount(String emailAccount) {
		this.emailAccount = emailAccount;
	}

	public String getEmailPassword() {
		return emailPassword;
	}

	public void setEmailPassword(String emailPassword) {
		this.emailPassword = emailPassword;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * The protocol and host are read only by createSession during construction, so changing them
	 * later has no effect on this instance.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getEmailSMTPHost() {
		return emailSMTPHost;
	}

	public void setEmailSMTPHost(String emailSMTPHost) {
		this.emailSMTPHost = emailSMTPHost;
	}

	public String getEmailAccountName() {
		return emailAccountName;
	}

	public void setEmailAccountName(String emailAccountName) {
		this.emailAccountName = emailAccountName;
	}
	
	/**
	 * Sends a single test message to a one-element list through instance and the list overload of
	 * sendMail.
	 */
	public static void main(String[] args) throws Exception {
		List<String> list = new ArrayList<String>();
		list.add("receiver@mail.example");
		
		MailSender.instance("sender@mail.example", "<EMAIL_PASSWORD>", "smtp", 
				"smtp.exmail.qq.com", "示例IT").sendMail("主题", list, 
						"您好：<br/>"+
						"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;邮件内容为测试  <br/><br/><br/><br/><br/>------------------<br/>"+
						"<font color=\"#3C3C3C\" style=\"font-size:14px\">示例信息技术有限公司</font><br/>" +
						"<font color=\"#9D9D9D\" style=\"font-size:13px\">此为系统邮件请勿回复</font> <br/>");
	}
	

}
