/*
 * Binds one bean property to a SpinnerNumberModel in the same way as BeanSpinnerModel. getValue,
 * setValue and the step methods are overridden to go through the bean's getter and setter, so they
 * ignore the inherited value, minimum, maximum and step size. Integers step by one as Integer, and
 * other Numbers step by one as Double.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.utils.PropertyChange;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

/**
 * This is a SpinnerNumberModel for properties of PropertyChange objects.
 */
public class BeanSpinnerNumberModel<E> extends SpinnerNumberModel {
  private PropertyDescriptor propertyDescriptor;
  private Object bean;

  public BeanSpinnerNumberModel(Object bean, String propertyName) {
    this.bean = bean;

    if (bean instanceof PropertyChange) {
      ((PropertyChange) bean).addPropertyChangeListener(propertyName, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          // Lets edits made to the bean elsewhere reach the spinner's listeners.
          BeanSpinnerNumberModel.this.fireStateChanged();
        }
      });
    }

    try {
      BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
      for (PropertyDescriptor propertyDescriptor : beanInfo.getPropertyDescriptors()) {
        if (propertyDescriptor.getName().equals(propertyName)) {
          // If no descriptor matches the name, it stays null; getValue and both step methods then
          // return null.
          this.propertyDescriptor = propertyDescriptor;
        }
      }
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
  }

  public E getValue() {
    if (propertyDescriptor != null) {
      try {
        return (E) propertyDescriptor.getReadMethod().invoke(bean, null);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
      return null;
    } else {
      return null;
    }
  }

  public void setValue(Object o) {
    if (getValue() != o) {
      try {
        propertyDescriptor.getWriteMethod().invoke(bean, o);
        fireStateChanged();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        // A setter that refuses the value refuses it for the spinner too.
        throw new IllegalArgumentException(e.getCause());
      }
    }
  }

  public Object getNextValue() {
    // Integer is tested first so integer properties keep their type: 4 gives Integer 5.
    if (getValue() instanceof Integer) {
      return ((Integer) getValue()).intValue() + 1;
    } else if (getValue() instanceof Number) {
      // Any other Number becomes a Double: a Long 5 gives 6.0, so the setter later receives a
      // Double.
      return ((Number) getValue()).doubleValue() + 1;
    }
    return null;
  }

  public Object getPreviousValue() {
    if (getValue() instanceof Integer) {
      return ((Integer) getValue()).intValue() - 1;
    } else if (getValue() instanceof Number) {
      return ((Number) getValue()).doubleValue() - 1;
    }
    return null;
  }
}
