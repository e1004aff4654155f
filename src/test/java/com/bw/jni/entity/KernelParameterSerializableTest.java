/*
 * Round-trips kernel parameter objects through Java serialization and compares their build output
 * before and after, so a held record that does not serialize makes the copy throw and the test
 * fail.
 */
package com.bw.jni.entity;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** The kernel parameter records declare Serializable, so the records they hold must serialize too. */
public class KernelParameterSerializableTest {

	/**
	 * Writes the value to an in-memory stream and reads it back; the unchecked cast holds because
	 * deserialization yields an object of the written class.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}

	@Test
	public void pureDynamicParameterSerializesAfterParsing() throws Exception {
		PureDynamicTransParameter parameter = new PureDynamicTransParameter();
		// parser always sets the four risk parameters, whether their tags are there or not
		parameter.parser("9F0802000A");
		// Equal built bytes show that the copy carries the same values as the original.
		assertArrayEquals(parameter.build(), copy(parameter).build());
	}

	@Test
	public void riskContactlessAndServiceParametersSerialize() throws Exception {
		AmexParameter amex = new AmexParameter();
		// One ContactlessParam is enough to put that record type into the serialized object graph.
		amex.setmDrlParams(new ContactlessParam[]{new ContactlessParam()});
		assertArrayEquals(amex.build(), copy(amex).build());

		RuPayServicesParam service = new RuPayServicesParam();
		service.parser("9F010101");
		service.setM_ServiceID("1001");
		RuPayParameter ruPay = new RuPayParameter();
		ruPay.setM_RuPayServicesParams(new RuPayServicesParam[]{service});
		assertArrayEquals(ruPay.build(), copy(ruPay).build());
	}
}
