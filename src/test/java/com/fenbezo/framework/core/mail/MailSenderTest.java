/*
 * Sends mail through MailSender to an in-process GreenMail server and reads back what arrived. A
 * fresh server with one account starts before each test and stops after it, so received messages
 * never carry over. MailSender.instance connects and logs in straight away, so a missing server or
 * a wrong password fails there, before any send.
 */
package com.fenbezo.framework.core.mail;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** GreenMail as the SMTP server on 127.0.0.1:25, with authentication: MailSender has no port setting. */
public class MailSenderTest {
	private GreenMail smtp;

	@Before
	public void start() {
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		smtp.setUser("sender@mail.example", "sender@mail.example", "secret");
		smtp.start();
	}

	@After
	public void stop() {
		smtp.stop();
	}

	private static MailSender sender() throws Exception {
		// The arguments are account, password, protocol, host and a display name for the sender.
		return MailSender.instance("sender@mail.example", "secret", "smtp", "127.0.0.1", "示例IT");
	}

	@Test
	public void sendsOneHtmlMessage() throws Exception {
		sender().sendMail("主题", "one@mail.example", "<b>您好</b>");
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("主题", got[0].getSubject());
		// The address may print as "name <address>"; the regex keeps only the address.
		assertEquals("one@mail.example", got[0].getRecipients(Message.RecipientType.TO)[0].toString().replaceAll(".*<|>", ""));
		assertTrue(GreenMailUtil.getBody(got[0]).contains("text/html"));
		assertTrue(got[0].getFrom()[0].toString().contains("sender@mail.example"));
	}

	@Test
	public void sendsToAList() throws Exception {
		sender().sendMail("列表", Arrays.asList("a@mail.example", "b@mail.example"), "<p>hi</p>");
		MimeMessage[] got = smtp.getReceivedMessages();
		// GreenMail stores one copy per recipient, so one message to two addresses counts as two,
		// each listing both recipients.
		assertEquals(2, got.length);
		assertEquals("列表", got[0].getSubject());
		assertEquals(2, got[0].getRecipients(Message.RecipientType.TO).length);
		assertTrue(GreenMailUtil.getBody(got[0]).contains("<p>hi</p>"));
	}

	@Test
	public void eachSenderKeepsItsOwnServerAndSendsAgain() throws Exception {
		try {
			// This failing instance is made before the working one, showing that a failed instance
			// does not affect later ones.
			MailSender.instance("sender@mail.example", "secret", "smtp", "127.0.0.2", "x");
			fail("no mail server listens on 127.0.0.2");
		} catch (javax.mail.MessagingException expected) {
		}
		MailSender sender = sender();
		sender.sendMail("one", "one@mail.example", "1");
		sender.sendMail("two", Arrays.asList("two@mail.example"), "2");
		assertEquals(2, smtp.getReceivedMessages().length);
	}

	@Test(expected = javax.mail.AuthenticationFailedException.class)
	public void aWrongPasswordIsRefused() throws Exception {
		MailSender.instance("sender@mail.example", "wrong", "smtp", "127.0.0.1", "x");
	}
}
