import vrml.Event;
import vrml.field.ConstSFBool;
import vrml.field.ConstSFString;
import vrml.field.SFBool;
import vrml.field.SFString;
import vrml.field.SFVec3f;
import vrml.node.Script;

/**
 * VRML Script implementation of NokiaAdv
 * This script class implements a sequential machine driven by a
 * state change table and an output table.
 */
public class NokiaAdv extends Script {
  
  /** 
   * The states' numbers
   */
  private static final int NOSTATE = -1;
  private static final int OFF = 0;
  private static final int SCREEN = 1;
  private static final int PIN = 2;
  private static final int CHECK_PIN = 3;
  private static final int PIN_ERROR = 4;
  private static final int PIN_OK = 5;
  private static final int READY = 6;
  private static final int NUMBERS = 7;
  private static final int CHECK_NUMBERS = 8;
  private static final int CALLING = 9;
  private static final int CONNECTED = 10;
  
  /**
   * Inputs of the machine
   */
  private static final int I_NOINPUT = -1;
  private static final int I_ONOFF = 0;
  private static final int I_NUMBERS = 1;
  private static final int I_CANCEL1 = 2;
  private static final int I_CANCEL2 = 3;
  private static final int I_NOKIANAVI = 4;
  private static final int I_TIMER = 5;
  private static final int I_PIN_OK = 6;
  private static final int I_PIN_ERROR = 7;
  private static final int I_IS_NUMBERS = 8;
  private static final int I_NO_NUMBERS = 9;
  private static final int I_PIN_EMPTY = 10;
  private static final int I_PHONEON = 11;
  private static final int I_PHONEOFF = 12;
  
  /** 
   * Outputs of the machine 
   */
  private static final int FULL = 0;
  private static final int OK = 1;
  private static final int MENU = 2;
  private static final int CALL = 3;
  private static final int END = 4;
  private static final int ANT1 = 5;
  private static final int ANT2 = 6;
  private static final int ANT3 = 7;
  private static final int ANT4 = 8;
  private static final int ANTI = 9;
  private static final int ACC1 = 10;
  private static final int ACC2 = 11;
  private static final int ACC3 = 12;
  private static final int ACC4 = 13;
  private static final int ACCI = 14;
  private static final int UPPER = 15;

  /**
   * The table where the state changes are represented.
   * Indexed by current state and input.
   */
  int[][] stateChange;

  /**
   * The table where the outputs for the machine are given.
   * Indexed by state and output.
   */
  boolean[][] outputs;
  SFVec3f[] scale;
  SFVec3f[] translation;

  /**
   * Possible parameters for input events.
   */
  String inputDigit = "";
  boolean inputOnOff = false;
  boolean inputNokiaNavi = false;
  boolean inputCancel1 = false;
  boolean inputCancel2 = false;
  boolean inputTimer = false;

  /**
   * Output events.
   */
  SFBool ob1;
  SFBool ob2;
  SFBool ob3;
  SFBool ob4;
  SFBool ob5;
  SFBool ob6;
  SFBool ob7;
  SFBool ob8;
  SFBool ob9;
  SFBool ob10;
  SFBool ob11;
  SFBool ob12;
  SFBool ob13;
  SFBool ob14;
  SFBool ob15;
  SFBool ob16;
  SFBool ob17;
  SFBool ob18;
  SFBool ob19;
  SFBool ob20;
  SFBool ob21;
  SFBool ob22;
  SFBool ob23;
  SFBool ob24;
  SFString os1;
  SFVec3f scaleOut;
  SFVec3f translationOut;
  double time;

  /**
   * Current state of this machine.
   */
  private int m_currentState = OFF;
  
  /**
   * Current input given to this machine. m_currentInput is -1 when
   * there is no new input.
   */
  private int m_currentInput = I_NOINPUT;

  /**
   * The amount of ticks there will be in timer events
   */
  private int m_timerCounter = -1;

  /**
   * The pin code used in this machine. Usually 4 characters long
   */
  private String m_pinCode = "0000";
  private String m_givenCode = "";

  /**
   * Current phone number given by the user
   */
  private String m_phoneNumber = "";

  SFVec3f pinScale;
  SFVec3f pinTranslation;
  SFVec3f inputScale;
  SFVec3f inputTranslation;
  SFVec3f callScale;
  SFVec3f callTranslation;


  public void initialize()
  {
    System.out.println("NokiaAdv Build: 1");

    ob1 = (SFBool)getEventOut("ob1");
    ob2 = (SFBool)getEventOut("ob2");
    ob3 = (SFBool)getEventOut("ob3");
    ob4 = (SFBool)getEventOut("ob4");
    ob5 = (SFBool)getEventOut("ob5");
    ob6 = (SFBool)getEventOut("ob6");
    ob7 = (SFBool)getEventOut("ob7");
    ob8 = (SFBool)getEventOut("ob8");
    ob9 = (SFBool)getEventOut("ob9");
    ob10 = (SFBool)getEventOut("ob10");
    ob11 = (SFBool)getEventOut("ob11");
    ob12 = (SFBool)getEventOut("ob12");
    ob13 = (SFBool)getEventOut("ob13");
    ob14 = (SFBool)getEventOut("ob14");
    ob15 = (SFBool)getEventOut("ob15");
    ob16 = (SFBool)getEventOut("ob16");
    ob17 = (SFBool)getEventOut("ob17");
    ob18 = (SFBool)getEventOut("ob18");
    ob19 = (SFBool)getEventOut("ob19");
    ob20 = (SFBool)getEventOut("pinERROR");
    ob21 = (SFBool)getEventOut("pinOK");
    ob22 = (SFBool)getEventOut("ready");
    ob23 = (SFBool)getEventOut("calling");
    ob24 = (SFBool)getEventOut("connec");
    os1 = (SFString)getEventOut("os1");

    // If the scaleOut eventOut cannot be obtained, the field stays null, and setOutputs will then
    // fail when it enters a state that has a scale vector.
    try {
      scaleOut = (SFVec3f)getEventOut("scaleOut");
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    translationOut = (SFVec3f)getEventOut("translationOut");

    // Per-state scale and translation vectors
    pinScale = (SFVec3f)getField("pinScale");
    inputScale = (SFVec3f)getField("inputScale");
    callScale = (SFVec3f)getField("callScale");

    pinTranslation = (SFVec3f)getField("pinTranslation");
    inputTranslation = (SFVec3f)getField("inputTranslation");
    callTranslation = (SFVec3f)getField("callTranslation");

    scale[OFF] = null;
    scale[SCREEN] = null;
    scale[PIN] = pinScale;
    scale[CHECK_PIN] = null;
    scale[PIN_ERROR] = null;
    scale[PIN_OK] = null;
    scale[READY] = inputScale;
    scale[NUMBERS] = inputScale;
    scale[CHECK_NUMBERS] = null;
    scale[CALLING] = callScale;
    scale[CONNECTED] = null;

    translation[OFF] = null;
    translation[SCREEN] = null;
    translation[PIN] = pinTranslation;
    translation[CHECK_PIN] = null;
    translation[PIN_ERROR] = null;
    translation[PIN_OK] = null;
    translation[READY] = inputTranslation;
    translation[NUMBERS] = inputTranslation;
    translation[CHECK_NUMBERS] = null;
    translation[CALLING] = callTranslation;
    translation[CONNECTED] = null;

    m_givenCode = "";
    m_phoneNumber = "";
  }


  /**
   * The input for phone turning on.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */	  
  public void phoneOn(Event evt) 
  {  
    boolean phoneOn = ((ConstSFBool) evt.getValue()).getValue();        

    // Only a true value acts as input, so a button release sends nothing to the machine.
    if (phoneOn) {
      m_currentInput = I_PHONEON;
      checkState();
    }
  }

  /**
   * The input for button 1.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */
  public void ib1(Event evt)
  {
    inputOnOff = ((ConstSFBool)(evt.getValue())).getValue();

    if (inputOnOff) {
      // The number is cleared before the input is processed, so the default branch of
      // checkExceptions shows an empty display when the phone turns off.
      m_phoneNumber = "";
      m_givenCode = "";
      m_currentInput = I_ONOFF;
      checkState();
    }
  }

  /**
   * Processes all the required inputs
   *
   * @param evt    		The event wanted.
   * @see				Event
   */
  public void processEvent(Event evt)
  {
    String name = evt.getName();

    // Events whose names are not listed here are ignored.
    if (name.equals("is1")) {
      is1(evt);
    } else if (name.equals("ib1")) {
      ib1(evt);
    } else if (name.equals("ib2")) {
      ib2(evt);
    } else if (name.equals("ib3")) {
      ib3(evt);
    } else if (name.equals("ib4")) {
      ib4(evt);
    } else if (name.equals("ib5")) {
      ib5(evt);
    } else if (name.equals("phoneOn")) {
      phoneOn(evt);
    } else if (name.equals("phoneOff")) {
      phoneOff(evt);
    }
  }


  /**
   * Checks if the PIN code is valid.
   *
   * @return		The input-variable.
   */
  private int checkPin() 
  {
    // A code shorter than 4 characters counts as empty and returns to PIN rather than being
    // counted as an error. Since is1 accepts up to 8 characters, a code longer than m_pinCode
    // never matches.
    if (m_givenCode.length() < 4) {
      return I_PIN_EMPTY;
    } else if (m_pinCode.equals(m_givenCode)) {
      return I_PIN_OK;
    } else {
      return I_PIN_ERROR;
    }

  }

  /**
   * The constructor
   */
  public NokiaAdv()
  {
    // Explicit building for state changes
    // What state is changed when there is an input
    //
    // In this case there is exactly 1 next state for
    // each state & input.
    stateChange =  new int[][]{
      {1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}, // State 0: Off
      {0,-1,-1,-1,-1,2,-1,-1,-1,-1,-1,-1,-1}, // State 1
      {0,-1,-1,-1,3,-1,-1,-1,-1,-1,-1,-1,-1}, // State 2
      {0,-1,-1,-1,-1,-1,5,4,-1,-1,2,-1,-1}, // State 3
      {0,-1,-1,-1,-1,2,-1,-1,-1,-1,-1,-1,-1}, // State 4
      {0,-1,-1,-1,-1,6,-1,-1,-1,-1,-1,-1,-1}, // State 5
      {0,7,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}, // State 6
      {0,-1,8,6,-1,-1,-1,-1,7,6,-1,9,-1}, // State 7
      {0,-1,-1,-1,-1,-1,-1,-1,7,6,-1,-1,-1}, // State 8
      {0,-1,-1,-1,-1,10,-1,-1,-1,-1,-1,-1,6}, // State 9
      {0,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,6}, // State 10
    };

    // Output tables & other containers
    outputs = new boolean[][]{
      {false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false}, // State 0: Off
      {false,false,false,false,false,false,false,false,false,false,true,true,false,false,false,true,true,false,false,false,false,false,false}, // State 1
      {false,false,false,false,false,true,true,true,true,true,false,false,true,false,false,false,false,true,false,false,false,false,false}, // State 2
      {false,false,false,false,false,true,true,true,true,true,false,false,true,false,false,true,false,false,true,true,false,false,false}, // State 3
      {false,false,false,false,false,true,true,true,true,true,false,false,false,false,false,true,false,false,true,false,false,false,false}, // State 4
      {false,false,false,false,false,true,true,true,true,true,false,false,false,false,false,true,false,false,false,true,false,false,false}, // State 5
      {true,true,true,true,true,true,true,true,true,true,false,false,false,true,false,false,false,false,false,false,true,false,false}, // State 6
      {true,true,true,true,true,true,true,true,true,true,false,false,false,false,true,false,false,false,false,false,false,false,false}, // State 7
      {true,true,true,true,true,true,true,true,true,true,false,false,false,false,true,true,false,false,false,false,false,false,false}, // State 8
      {true,true,true,true,true,true,true,true,true,true,true,false,false,false,false,true,false,false,false,false,false,true,false}, // State 9
      {true,true,true,true,true,true,true,true,true,true,true,false,false,false,false,true,false,false,false,false,false,false,true}, // State 10
    };
    // Sized to the 11 states. initialize fills these arrays, so they must exist before it runs.
    scale = new SFVec3f[11];
    translation = new SFVec3f[11];    
  }

  /**
   * The input for button 5.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */
  public void ib5(Event evt) 
  {
    inputTimer = ((ConstSFBool)(evt.getValue())).getValue();

    if (inputTimer) {
      // Decrease
      if (m_timerCounter-- <= 0) {
        // The counter is reset to -1 before checkState, because checkExceptions may load a new
        // count for the state being entered.
        m_timerCounter = -1;
        m_currentInput = I_TIMER;
        checkState();
      }
    }
  }

  /**
   * The input-string for numbers or pin-codes.
   * 
   * @param evt    		The event wanted.
   * @see				SFString
   * @see				Event
   */
  public void is1(Event evt)
  {
    inputDigit = ((ConstSFString)(evt.getValue())).getValue();

    if (m_currentState == PIN) {
      // Pin code
      if (m_givenCode.length() < 8) {
        m_givenCode = m_givenCode + inputDigit;

        // Show only stars to the user. The input isn't displayed on
        // the screen.
        os1.setValue(getStars(m_givenCode.length()));            
      }
    } else if (m_currentState == READY || m_currentState == NUMBERS) {
      // Phone number
      if (m_phoneNumber.length() < 8) {
        m_phoneNumber = m_phoneNumber + inputDigit;

        // Add all spaces to the left, in order to move numbers to the right
        String spaces = "";

        // The number is padded on the left to 8 columns so the display stays right aligned. For
        // example, "123" is shown as five spaces followed by "123".
        for (int i = 0; i < 8-m_phoneNumber.length(); i++) {
          spaces = spaces + " ";
        }

        os1.setValue(spaces + m_phoneNumber);
      }
    }

    // I_NUMBERS is issued in every state, but only READY has a transition for it (to NUMBERS); in
    // other states the digit is stored without any state change.
    m_currentInput = I_NUMBERS;
    checkState();
  }

  /**
   * The input for phone turning off.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */	  
  public void phoneOff(Event evt) 
  {  
    boolean phoneOff = ((ConstSFBool) evt.getValue()).getValue();        

    if (phoneOff) {
      m_currentInput = I_PHONEOFF;
      checkState();
    }
  }

  /**
   * Sets the outputs for the machine. Must be called when there is a new state.
   * 
   * @param newstate 	The new state. NOSTATE for no new event.
   */
  private void setOutputs(int newstate)
  {
    // CHECK_PIN and CHECK_NUMBERS are passed through at once by checkExceptions, so the outputs of
    // the state they end in are what stay visible.
    if (newstate == NOSTATE || newstate == CHECK_PIN || newstate == CHECK_NUMBERS) {
      // Output does not change or it is calculated on runtime
    } else {
      ob1.setValue(outputs[newstate][0]);
      ob2.setValue(outputs[newstate][1]);
      ob3.setValue(outputs[newstate][2]);
      ob4.setValue(outputs[newstate][3]);
      ob5.setValue(outputs[newstate][4]);
      ob6.setValue(outputs[newstate][5]);
      ob7.setValue(outputs[newstate][6]);
      ob8.setValue(outputs[newstate][7]);
      ob9.setValue(outputs[newstate][8]);
      ob10.setValue(outputs[newstate][9]);
      ob11.setValue(outputs[newstate][10]);
      ob12.setValue(outputs[newstate][11]);
      ob13.setValue(outputs[newstate][12]);
      ob14.setValue(outputs[newstate][13]);
      ob15.setValue(outputs[newstate][14]);
      ob16.setValue(outputs[newstate][15]);
      // Output column 16 goes to ob18, skipping ob17. ob17 is driven only by checkExceptions and
      // starts or stops the timer ticks, so each row holds 23 values for 24 events.
      ob18.setValue(outputs[newstate][16]);
      ob19.setValue(outputs[newstate][17]);
      ob20.setValue(outputs[newstate][18]);
      ob21.setValue(outputs[newstate][19]);
      ob22.setValue(outputs[newstate][20]);
      ob23.setValue(outputs[newstate][21]);
      ob24.setValue(outputs[newstate][22]);

      // Only states 2, 6, 7 and 9 have a scale vector. translation is filled at the same indices,
      // so a non-null scale means translation is also non-null.
      SFVec3f vec = scale[newstate];

      if (vec  != null) {
        scaleOut.setValue(vec.getX(), vec.getY(), vec.getZ());

        vec = translation[newstate];
        translationOut.setValue(vec.getX(), vec.getY(), vec.getZ());
      }
    }
  }


  /**
   * Runs the state-specific actions after a state change.
   *
   * @param newstate		The new state of the sequential machine.
   */	  
  private void checkExceptions(int newstate)
  {
    switch (newstate) {
      case PIN_ERROR: 
      case PIN_OK:
        // Reset timer
        m_timerCounter = 3;
        ob17.setValue(true);
        break;
      case CALLING:
        m_timerCounter = 5;
        ob17.setValue(true);
        break;
      case CHECK_PIN:
        // CHECK_PIN turns the entered code into a synthetic input and recurses through checkState.
        // Row 3 maps I_PIN_OK to 5, I_PIN_ERROR to 4 and I_PIN_EMPTY to 2.
        m_currentInput = checkPin();

        // Clear the possible PIN code
        m_givenCode = "";

        // Clear the screen too
        os1.setValue(m_givenCode);

        // Do an automatic input
        checkState();
        break;
      case CHECK_NUMBERS:
        // CHECK_NUMBERS leads to NUMBERS (7) when digits remain and to READY (6) when the number
        // is empty.
        m_currentInput = checkNumbers();
        checkState();
        break;
      case SCREEN:
        // The screen will clear after a while.
        m_timerCounter = 1;
        ob17.setValue(true); // Start ready script
        break;
      case READY:
        // Selected phone number
        m_phoneNumber = ""; // waiting for new input
        os1.setValue(m_phoneNumber); // Clear display
        m_timerCounter = -1; // Stop ready-script
        ob17.setValue(false);
        break;
      // NUMBERS keeps the timer and display as they are, because is1 and checkCancel have already
      // updated the display.
      case NUMBERS:
        break;
      case CONNECTED:
        // Phone connected. Remove text from the display for fancy animations
        m_timerCounter = -1;
        ob17.setValue(false);
        os1.setValue("");
        break;
      // States 0 and 2 come through here. The display shows the current number, which is empty
      // after ib1 and after READY.
      default:
        // No timer is started from any other part
        m_timerCounter = -1; // Don't wait for anything
        ob17.setValue(false);
        os1.setValue(m_phoneNumber);
        break;
    }
  }

  /**
   * The input for button 3.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */
  public void ib3(Event evt)
  {
    inputCancel1 = ((ConstSFBool)(evt.getValue())).getValue();

    if (inputCancel1) {
      m_currentInput = I_CANCEL1;
      checkState();
    }
  }


  /**
   * Checks the state of the machine. Calls setOutputs after 
   * the state has been changed.
   *
   * @return		If there was a new state. 
   * @see		setOutputs
   */
  private boolean checkState()
  {
    // Check if there is any inputs waiting
    if (m_currentInput != I_NOINPUT && m_currentState != NOSTATE) {
      // Rows are current states 0..10 and columns are inputs 0..12, so both constants must stay
      // inside those ranges. A -1 entry means the input is ignored in that state.
      int nextState = stateChange[m_currentState][m_currentInput]; // Next state

      // Cancel edits the digits even when the table gives no transition, because it runs before
      // the NOSTATE check. In NUMBERS, I_CANCEL1 removes a digit and also moves to CHECK_NUMBERS,
      // which leads to 7 or 6 depending on whether digits remain.
      if (m_currentInput == I_CANCEL1) {
        // Remove a number from the list
        checkCancel();
      }

      if (nextState == NOSTATE) {
        return false;
      } else {
        // The state is updated before setOutputs and checkExceptions so that any nested checkState
        // call from an automatic input starts from the new state.
        m_currentState = nextState;

        // Set the outputs of the machine
        setOutputs(m_currentState);

        // Run the state-specific actions
        checkExceptions(m_currentState);      
        return true;
      }

    }
    return false;
  }

  /**
   * Removes the last entered digit of the PIN code or phone number.
   */
  private void checkCancel()
  {
    String spaces = "";

    switch (m_currentState) {
      case NUMBERS: // remove last digit
        if (m_phoneNumber.length() > 0) {
          m_phoneNumber = m_phoneNumber.substring(0, m_phoneNumber.length()-1);

          // The padding is rebuilt after removal so the number stays right aligned in 8 columns.
          for (int i = 0; i < 8-m_phoneNumber.length(); i++) {
            spaces = spaces + " ";
          }

          os1.setValue(spaces + m_phoneNumber);
        }
        break;

      case PIN:	// remove last digit
        if (m_givenCode.length() > 0) {
          m_givenCode = m_givenCode.substring(0, m_givenCode.length()-1);
          os1.setValue(getStars(m_givenCode.length()));
        }
        break;
    }
  }

  /**
   * Check for numbers.
   * 
   * @return		Returns the input which to process next. 
   */
  private int checkNumbers()
  {
    // Check for numbers
    if (m_phoneNumber.length() > 0) {
      return I_IS_NUMBERS;
    } else {
      return I_NO_NUMBERS;
    }
  }

  /**
   * The input for button 4.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */
  public void ib4(Event evt)
  {
    inputCancel2 = ((ConstSFBool)(evt.getValue())).getValue();

    if (inputCancel2) {
      m_currentInput = I_CANCEL2;
      checkState();
    }
  }

  /**
   * Gets a string of stars with wanted length.
   * 
   * @param l		Wanted length.
   * @return		String full of stars. ( eg *****)
   */
  private String getStars(int l)
  {
    String s = "";

    // The result has one star per entered character, so a length of 0 gives an empty string.
    for (int i = 0; i < l; i++) {
      s = s + "*";
    }

    return s;
  }

  /**
   * The input for button 2.
   * 
   * @param evt    		The event wanted.
   * @see				SFBool
   * @see				Event
   */
  public void ib2(Event evt)
  {
    inputNokiaNavi = ((ConstSFBool)(evt.getValue())).getValue();

    if (inputNokiaNavi) {
      m_currentInput = I_NOKIANAVI;
      checkState();
    }
  }
}
