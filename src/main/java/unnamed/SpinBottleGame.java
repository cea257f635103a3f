/*
 * Runs a spin-the-bottle canvas game: runLoop polls input, sends event 101 to handleGameState, 102
 * to resetSpinCounter and 103 to the soft-menu handlers, then advances the bottle animation and
 * redraws. The main screen switches between menu, new-game setup and group editing through
 * menuMode. A spin passes through an intro, a press or charge phase, free spinning, a countdown, a
 * 2.5 second wait and a blinking finish. showSpinResult then shows a random group task, possibly
 * timed by a drawn clock, or with one player a gallery picture. All phases share the flag and
 * counter fields, so the order in which handlers set them decides the next branch.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Keeps all game and menu state in instance fields, and most handlers are reached from runLoop,
 * reading and changing the same flags.
 */
public final class SpinBottleGame extends BaseCanvas
{
    /**
     * Panel of the current bottle animation, loaded in startBottleSpin by the chosen animation
     * name. Its entries are enabled and disabled to highlight slices, and entry 0 is shown alone
     * when the bottle is idle.
     */
    private ScreenPanel bottle;
    /**
     * Number of gallery pictures, replaced in loadGirlConfig by the count of girlPix items. When
     * the unlocked count reaches it, the completion message appears.
     */
    private int girlCount = 10;
    /**
     * Animation name used for one player; the bottleAnim sg config value overrides it.
     */
    private String soloBottle = "xbt8";
    /**
     * Press counter. Without auto power each 101 event adds one; in group games with auto power it
     * is set once from randomRange(1, 6). Event 102 clears it, and in group games it becomes the
     * mark count, capped at maxPower.
     */
    private int power = 0;
    /**
     * True while a timed frame animation runs instead of updateSpin: the intro after
     * startBottleSpin and the blinking finish after the stop wait.
     */
    private boolean transitionActive;
    /**
     * Set by stopSpin in group games and cleared by event 102. While it is true, power marks are
     * drawn and added, and the bottle does not start spinning.
     */
    private boolean charging = false;
    /**
     * Latches a spin request so that later presses do not rerun stopSpin. It is cleared when a
     * result is closed or when the intro ends.
     */
    private boolean spinStarted = false;
    /**
     * Chooses which frame animation updateSpinFrame runs. Together with spinFinished it decides
     * whether runLoop calls updateSpin.
     */
    private boolean spinComplete;
    /**
     * While this and spinComplete are both true, runLoop no longer calls updateSpin. stopSpin
     * clears it, and closing a result or ending the intro sets it again.
     */
    private boolean spinFinished;
    /**
     * Frame animations step only when more than 100 ms have passed since this time.
     */
    private long lastFrameTime;
    /**
     * Counts the 100 ms steps of a frame animation; updateSpinning acts on reaching 10.
     */
    private int frameCount;
    /**
     * Gate for the main menu Tasks item, closed while the group list is shown. Fire on a group
     * opens its tasks only while this gate is closed.
     */
    private boolean tasksMenuEnabled = true;
    /**
     * True while an OK/Cancel question is open. Handlers test it first so that OK and Cancel
     * answer the question instead of doing their usual action.
     */
    private boolean confirmShown;
    /**
     * True while a message waits to be closed by Fire or Cancel in handleGameState. While it is
     * set, updateSpin only draws the clock.
     */
    private boolean messageShown;
    /**
     * True while the task text list in taskDetail has edit focus; focus moves and Fire-to-mark are
     * ignored then.
     */
    private boolean editingText;
    private boolean tasksBusy;
    /**
     * True while the group list stands in for the task list, waiting to receive the marked tasks.
     */
    private boolean selectingGroup;
    /**
     * Marks the selected task row as one appended by addTask, so that cancelTaskEdit removes it
     * again.
     */
    private boolean taskAdded;
    /**
     * Set when deleteTask refuses to save; the next key in taskDetail only closes its message.
     */
    private boolean deleteBlocked;
    /**
     * True while the group list has edit focus after startGroupEdit; OK then stores the edit.
     */
    private boolean groupEditing;
    private boolean groupsLocked;
    /**
     * Marks the edited group row as new, so saveGroupEdit either fills it as name|name or removes
     * it.
     */
    private boolean groupAdded;
    /**
     * Sub-mode of the main screen that handleMainKeys switches on: 1 main menu, 2 new-game setup,
     * 3 group list.
     */
    private int menuMode = 1;
    /**
     * New Game opens the setup only while this is 1. startGroupChoice sets it to 2 and
     * hideMainMenuItems sets it back to 1.
     */
    private int newGameState = 1;
    /**
     * Value of the pCounter picker. 1 means a solo game with soloBottle; 2 to 10 each select their
     * own animation.
     */
    private int playerCount = 1;
    private boolean soloMode = true;
    private String groupName = "";
    /**
     * Target slice for solo games, counted from 1 like getSelectedSlice, and -1 until first drawn.
     * Landing on it shows the next gallery picture.
     */
    private int girlSlice = -1;
    /**
     * Next time the solo target slice switches between shown and hidden; each switch sets it 300
     * ms ahead.
     */
    private long blinkTime = 0L;
    /**
     * Blink phase; the frame animations also flip it on each 100 ms step.
     */
    private boolean blinkOn = false;
    /**
     * Read from the settings when a game starts; vibrated allows only one vibration per pass over
     * slice 1.
     */
    private boolean vibration = false;
    private boolean vibrated = false;
    /**
     * Read from the settings when a game starts; it chooses between counting events and a random
     * power in handleGameState.
     */
    private boolean autoPower = true;
    /**
     * Cap on power marks and scale of the countdown, where a mark is removed when countdownTick
     * reaches maxPower * 8. The config value bnum overrides it.
     */
    private int maxPower = 4;
    /**
     * Together with maxDelay, the range for the random spin time per mark in group games; tmin and
     * tmax override them. With 3 marks and a draw of 300 the bottle spins 900 ms before the
     * countdown.
     */
    private int minDelay = 50;
    private int maxDelay = 800;
    /**
     * Name of the spinner widget, set to bottleAnim in startBottleSpin. Power marks are added and
     * removed as extra entries under this same name.
     */
    private String animName = "";
    /**
     * True while marks are removed one by one before the stopping wait.
     */
    private boolean countingDown;
    /**
     * Number of mark entries now on the screen. Each solo press adds one; group charging adds up
     * to maxPower.
     */
    private int powerMarks = 0;
    /**
     * Time at which a group spin starts its countdown; it is set to 0 once the countdown has
     * begun.
     */
    private long nextStopTime = 0L;
    /**
     * True once updateSpin has started the spinner for this spin.
     */
    private boolean spinning = false;
    /**
     * Time the stopping wait began; the spinner is stopped 2500 ms later.
     */
    private long stopTime;
    /**
     * Frame counter for removing marks. It starts at maxPower and restarts at the remaining mark
     * count after each removal.
     */
    private int countdownTick;
    /**
     * True during the wait before the spinner stops; showSpinResult clears it.
     */
    private boolean stopping;
    /**
     * Clock for timed tasks. watchEndTime is -1 with no timer, 0 when the clock is shown but not
     * started, and otherwise the end time. watchSeconds is the task length and watchPauseTime
     * freezes the hands after an early stop. watchExpired marks the time as over or stopped, and
     * watchPending means the clock screen has yet to be opened.
     */
    private long watchEndTime = -1L;
    private int watchSeconds = -1;
    private long watchPauseTime = -1L;
    private boolean watchExpired = false;
    private boolean watchPending = false;
    /**
     * Spinner widget loaded under animName. Its position picks the slice, and its steps count ends
     * the intro.
     */
    private BottleSpinner spinner;
    /**
     * Slice start angles as strings from the animation's angles config, compared with
     * spinner.position * 10. Each slice is taken to be 360 divided by their count wide.
     */
    private Vector sliceAngles;
    /**
     * Created only when sound is on; paused and resumed together with the app.
     */
    private SoundWidget music = null;
    /**
     * The clock pivots sit delta pixels above the screen centre, so the default -27 puts the long
     * hand's pivot 27 below it. loadWatchConfig can override both deltas and both hand lengths.
     */
    private int secondHandDelta = -27;
    private int minuteHandDelta = -5;
    private int secondHandLength = 60;
    private int minuteHandLength = 20;

    /**
     * Инициализация игры, при старте
     */
    public final void initGame()
    {
        // Base initialisation runs before anything here uses screenManager.
        super.initGame();

        super.screenManager.showSplash(ImageCache.loadImage("splash.jpg"), ImageCache.loadImage("barb.png"), ImageCache.loadImage
                                ("bar.png"), null);

        // Steps run in a fixed order: data store and package, canvas, strings, screen definitions,
        // then the main screen. System.gc runs after the package load and again after the
        // resources.
        GameData.ensureData();
        /* загружаем общий файл с данными для игры
              data.pkx
         */
        ResourceLoader.getInstance().load("data.pkx");
        System.gc();

        initCanvas();
        loadDefinitions();
        loadResources();
        System.gc();
        // Построение главного экрана
        showMainScreen();
        // Images cached while the main screen was built are dropped, then memory use is printed.
        ImageCache.clearCache();
        Util.printMemory();

        // Clock, spin timing and gallery values are read only after the main screen exists, so the
        // field defaults apply until then.
        loadWatchConfig();
        loadSpinTiming();
        loadGirlConfig();

    }

    /**
     * Загружаем бутылку для одиночной игры и число картинок галереи
     */
    private void loadGirlConfig() {
        // The default solo animation is kept when bottleAnim has no sg value. The girlPix items
        // value is split on spaces, so three names give a girlCount of 3.
        String var;
        if ((var = ConfigReader.getValue("bottleAnim", "sg")) != null)
            soloBottle = var;
        girlCount = Util.split(ConfigReader.getValue("girlPix", "items"), " ").size();

    }
    /**
     * Загрузка времени вращения и максимальной силы броска бутылки
     */
    private void loadSpinTiming()
    {
        // Each value is parsed only when present, so missing keys keep the defaults 50, 800 and 4.
        // A value that is not a number makes Integer.parseInt throw NumberFormatException.
        String v1 = null;
        String v2 = null;
        String v3 = null;
        v2 = ConfigReader.getValue("bottleAnim", "tmin");
        if(v2 != null) {
            minDelay = Integer.parseInt(v2);
        }
        v1 = ConfigReader.getValue("bottleAnim","tmax");
        if(v1 != null) {
            maxDelay = Integer.parseInt(v1);
        }
        v3 = ConfigReader.getValue("bottleAnim","bnum");
        if(v3 != null) {
            maxPower = Integer.parseInt(v3);
        }                
    }

    /**
     * Вывод сообщения по-умолчанию(25)
     */
    private void showDefaultMessage()
    {
        // The screen switchers call this before releasing the old screen, so the message is put on
        // the outgoing screen and redrawn at once.
        if(screen != null) {
            screen.showMessage("messageBox", ScreenManager.translate("#25"));
            redraw();
        }
    }

    
    /**
     * Вывод нужного сообщения
     * @param s Сообщение
     */
    private void showMessage(String s)
    {
        // Unlike showDefaultMessage, this does not check whether screen is null; the key goes
        // through translate before it is shown.
        screen.showMessage("messageBox", ScreenManager.translate(s));
        redraw();
    }

    /**
     * Загрузка стандартных настроек отображения меню игры
     */
    private void loadDefinitions()
    {
        // Both string files go into the def set, which is then reloaded as a whole.
        ScreenManager.loadStrings("def", "default.xl");
        ScreenManager.loadStrings("def", "b4link.xl");
        ScreenManager.reloadStrings("def");
    }


    /**
     * Загрузка стандартных xc-файлов
     */
    public final void loadResources()
    {
        // Base resources load first, then each screen definition file in turn. initGame calls this
        // before showMainScreen, so every later loadScreen by name comes after all these files.
        super.loadResources();
        super.screenManager.loadDefinitions("xcommon.xc");
        super.screenManager.loadDefinitions("xfonts.xc");
        super.screenManager.loadDefinitions("xmenus.xc");
        super.screenManager.loadDefinitions("xmain.xc");
        super.screenManager.loadDefinitions("xplayers.xc");
        super.screenManager.loadDefinitions("xsetup.xc");
        super.screenManager.loadDefinitions("xtasks.xc");
        super.screenManager.loadDefinitions("xsetup.xc");
        super.screenManager.loadDefinitions("xhelp.xc");
        super.screenManager.loadDefinitions("xbottle.xc");
        super.screenManager.loadDefinitions("xgallery.xc");
        super.screenManager.loadDefinitions("xpubl.xc");

    }

    /**
     * Построение главного меню
     */
    private void showMainScreen()
    {
        // The message goes on the outgoing screen before it is released. The new main screen gets
        // the main soft key and menu mode 1.
        showDefaultMessage();
        if(screen != null) {
            screen.release();
        }
        screen = super.screenManager.loadScreen("mainScreen");
        screen.addItem("mainSoftRight");
        menuMode = 1;
        // With sound on, a music widget is created each time the main screen is built and played
        // in a loop. With sound off, any existing music is stopped and released.
        if(GameData.isSoundOn()) {
            music = (SoundWidget)ObjectFactory.create("music", 102, true);
            if(music != null) {
                music.loop = true;
                music.play();
                return;
            }
        } else
	if(music != null)
	{
                music.stop();
		music.release();
	}
    }

    /*
     * Настройки звука, вибрации, автосилы
     */
    private void showSetupScreen()
    {
	// Each picker is preselected from the stored setting of its kind, and saveSetup writes the
	// values back under the same keys.
	ArrowPicker arrowpicker = null;
        if(screen != null) {
            screen.release();
        }
        screen = super.screenManager.loadScreen("setupScreen");
        screen.addItem("softMenuBack");
        arrowpicker = (ArrowPicker)ScreenManager.loadWidget("soundSetup");
        arrowpicker.selectByName(GameData.getSetup("sound"));
        arrowpicker = (ArrowPicker)ScreenManager.loadWidget("vibraSetup");
        arrowpicker.selectByName(GameData.getSetup("vibration"));
        arrowpicker = (ArrowPicker)ScreenManager.loadWidget("powerSetup");
        arrowpicker.selectByName(GameData.getSetup("autopower"));
    }

    private void saveSetup()
    {
        // Sound takes effect the next time showMainScreen runs. Vibration and auto power take
        // effect from the next game, because startBottleSpin reads them.
        GameData.setSetup("sound", ((ArrowPicker) ScreenManager.loadWidget("soundSetup")).value);
        GameData.setSetup("vibration", ((ArrowPicker) ScreenManager.loadWidget("vibraSetup")).value);
        GameData.setSetup("autopower", ((ArrowPicker) ScreenManager.loadWidget("powerSetup")).value);
    }

    /**
     * Строим галерею открытых картинок
     */
    private void showGalleryScreen()
    {
	ArrowPicker arrowpicker = null;
        ArrowPicker arrowpicker1 = null;

        showDefaultMessage();
        if (screen != null) {
            screen.release();
        }
        screen = super.screenManager.loadScreen("galleryScreen");
        screen.addItem("softMenuBack");
        arrowpicker = (ArrowPicker)ScreenManager.loadWidget("naviBox");
        arrowpicker1 = (ArrowPicker)ScreenManager.loadWidget("naviBox1");
        int i = 0;
        //Получаем информацию о количестве доступных для показа картинок
        if((i = GameData.getSetupInt("girl") + 1) < 1) {
            showMessage("#G1");
            messageShown = true;
        } else {
        // With every picture unlocked the completion message is shown too, but the gallery still
        // opens.
        if(i == girlCount) {
            String message = ScreenManager.translate("#G2") + ScreenManager.translate("#G3");
            screen.showMessage("messageBox", message);
            redraw();
            messageShown = true;
        }
        // Each picker gets one label per unlocked picture in the form index/unlocked(total). With
        // 3 of 10 unlocked the labels are 1/3(10), 2/3(10) and 3/3(10).
        String s[] = new String[i];
        //Строим список картинок
        for(int j = 0; j < i; j++)
            s[j] = (j + 1) + "/" + i + "(" + girlCount + ")";

        arrowpicker.items = s;
        arrowpicker.selectIndex(0);
        arrowpicker1.items = s;
        arrowpicker1.selectIndex(0);
        // naviBox1 gets the same labels with its source cleared; naviBox is the picker
        // handleGalleryScreen reads.
        arrowpicker1.clearSource();
        //Показываем первую картинку
        showGirlPicture(GameData.getPixItem(0));
        }
    }

    private void showHelpScreen()
    {
        // Same switch pattern as the other screens: message on the old screen, release it, then
        // load helpScreen with a Back soft key.
        showDefaultMessage();
        if(screen != null) {
            screen.release();
        }
        screen = super.screenManager.loadScreen("helpScreen");
        screen.addItem("softMenuBack");
    }

    private void showPublisherScreen()
    {
        // Same switch pattern as helpScreen, loading publScreen.
        showDefaultMessage();
        if(screen != null) {
            screen.release();
        }
        screen = super.screenManager.loadScreen("publScreen");
        screen.addItem("softMenuBack");
    }

    /**
     * Главный игровой цикл
     */
    public final void runLoop()
    {
        // Each pass handles at most one pending event, because pendingEvent returns to -1 at the
        // end. currentTime is refreshed first so every handler in the pass sees the same time.
        exitRequested = false;
        for(; !exitRequested; System.currentTimeMillis())
        {
            currentTime = System.currentTimeMillis();
            pollInput();
            updateTimers();
            // Event 101 goes to key handling, 102 clears the power counter, and 103 reaches the
            // soft-menu handlers.
            if(super.pendingEvent == 101)
                handleGameState();
            if(super.pendingEvent == 102)
                resetSpinCounter();
            if(super.pendingEvent == 103)
                handleSoftMenu();
            // Animation runs only once a game has set both spinner and bottle. The frame
            // animations run while transitionActive is set; otherwise updateSpin runs until the
            // spin is finished.
            if(spinner != null && bottle != null)
                if(transitionActive)
                    updateSpinFrame();
                else if(spinComplete && !spinFinished)
                    updateSpin();
            redraw();
            super.pendingEvent = -1;
        }

        System.out.println("end game");
    }

    public final void onPause()
    {
	// Music is only stopped, not released, so onResume can play the same widget again.
	super.onPause();
        if(GameData.isSoundOn()) {
            if(music != null) {
                music.stop();
            }
        }
    }
    /**
     * Стартуем музыку при возобновлении игры
     */
    public final void onResume()
    {
        super.onResume();
        if(GameData.isSoundOn()) {
            if(music != null) {
                music.play();
            }
        }
    }

    private void handleGameState()
    {
        // Each 101 event first updates power. Without auto power it counts events. In group games
        // with auto power it is drawn once per charge and kept until event 102 clears it.
        if(!autoPower) {
            power++;
        } else {
            if(!soloMode) {
                if(power == 0)
                    power = super.screenManager.randomRange(1, 6);
            }
       }
       // Fire or Cancel close an open message. In group games after a result, Up and Down also
       // enter this block so they can scroll the task text.
       if(messageShown && (super.currentKey == keyFire || super.currentKey == super.keyCancel
               || spinComplete && !soloMode && (super.currentKey == keyUp || super.currentKey == super.keyDown))) {
         if(spinComplete) {
            if(!soloMode) {
                /*
                 * Закрытие сообщения с результатом после остановки бутылки
                 */
                ScrollWidget resultText;
                // Up and Down scroll the task text instead of closing the result.
                if((resultText = (ValueWidget)ScreenManager.loadWidget("resultText")) != null && (super.currentKey == keyUp || super.currentKey == super.keyDown)) {
                    if(super.currentKey == keyUp)
                        resultText.addScrollOffset(1);
                    if(super.currentKey == super.keyDown)
                        resultText.addScrollOffset(-1);
                    return;
                }
                // For a timed task, the first Fire or Cancel opens the clock screen and the next
                // key starts the timer. While it runs, keys other than Fire or Cancel are ignored.
                // Fire or Cancel before the end stops the clock, and one more closes everything.
                if(watchSeconds > 0) {
                    if(watchPending) {
                        if(super.currentKey == keyFire || super.currentKey == super.keyCancel) {
                            // A watchEndTime of 0 makes drawWatch point both hands straight up
                            // until the next key starts the timer.
                            watchEndTime = 0L;
                            watchPending = false;
                            screen.removeEntry("resultScreen");
                            ScreenPanel screen2 = super.screenManager.loadScreen("watchScreen");
                            // The message box is sized to the clock screen before it is added to
                            // it.
                            Widget w = (Widget)(BorderedPanel)ObjectFactory.create("messageBox", 101);
                            w.width = screen2.width;
                            w.height = screen2.getHeight();
                            screen2.addDisplayItem("messageBox");
                            screen.addChild("watchScreen");
                            LabeledPicture button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                            if(button != null)
                                button.labelText = ScreenManager.translate("#SM22");
                            AnimatedPicture closePix = (AnimatedPicture)ScreenManager.loadWidget("watchPixClose");
                            closePix.visible = false;
                        }
                        return;
                    }
                    if(watchEndTime == 0L) {
                        // Start time plus the task length: a 30 second task started at time T ends
                        // at T + 30000 ms.
                        watchEndTime = currentTime + watchSeconds * 1000;
                        LabeledPicture button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                        if(button != null)
                            button.labelText = ScreenManager.translate("#SM19");
                        AnimatedPicture closePix = (AnimatedPicture)ScreenManager.loadWidget("watchPixClose");
                        closePix.visible = true;
                        AnimatedPicture openPix = (AnimatedPicture)ScreenManager.loadWidget("watchPixOpen");
                        openPix.visible = false;
                        return;
                    }
                    // While the timer runs, only Fire or Cancel go on to stop it.
                    if(watchEndTime > 0L && super.currentKey != super.keyCancel && super.currentKey != keyFire) {
                        return;
                    }
                    // After the time is over or stopped, this press resets every timer field to -1
                    // and marks the spin finished. The bottle shows entry 0 alone, the result and
                    // clock panels go, and btnChange returns.
                    if(watchExpired) {
                        watchExpired = false;
                        watchEndTime = -1L;
                        watchSeconds = -1;
                        watchPauseTime = -1L;
                        spinFinished = true;
                        bottle.disableAll();
                        bottle.enableAt(0);
                        screen.removeEntry("resultScreen");
                        screen.removeEntry("watchScreen");
                        LabeledPicture button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                        if(button != null)
                            button.labelText = ScreenManager.translate("#SM14");
                        Widget change = (LabeledPicture)ScreenManager.loadWidget("btnChange");
                        if(change != null)
                            change.visible = true;
                        messageShown = false;
                    } else {
                        // An early stop freezes the hands at this moment, because drawWatch
                        // measures from watchPauseTime once it is set.
                        watchPauseTime = currentTime;
                        watchExpired = true;
                    }
                    spinStarted = false;
                    return;
                }
                // Closing an untimed result: spinFinished stops updateSpin, clearing spinStarted
                // lets the next press start a new spin, and the idle bottle shows entry 0 only.
                spinFinished = true;
                spinStarted = false;
                bottle.disableAll();
                bottle.enableAt(0);
                screen.removeEntry("resultScreen");
                messageShown = false;
                Widget button = (LabeledPicture)ScreenManager.loadWidget("btnChange");
                if(button != null)
                    button.visible = true;
                LabeledPicture spinButton = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                if(spinButton != null)
                    spinButton.labelText = ScreenManager.translate("#SM14");
                return;
            }
            // Closing a solo result: if every picture is unlocked and the girl screen is up, the
            // completion message replaces the closed one. A new target slice is drawn, and the
            // soft keys that showSpinResult removed are restored.
            int k = GameData.getSetupInt("girl") + 1;
            Widget pixScreen = ScreenManager.loadWidget("girlScreen");
            if(k == girlCount && pixScreen != null) {
                String message = ScreenManager.translate("#G2") + ScreenManager.translate("#G3");
                screen.showMessage("messageBox", message);
                redraw();
                messageShown = true;
            }
            girlSlice = super.screenManager.randomInt(8) + 1;
            screen.removeEntry("girlScreen");
            screen.addItem("softMenuChange");
            screen.addItem("softMenuGame");
            // When the girl screen was up, the method returns without closing, leaving
            // messageShown as it stands.
            if(pixScreen != null)
                return;
         }
         // All other cases close the message and clear messageShown.
         screen.closeMessage();
         messageShown = false;
         redraw();
       }
       // Screens are matched by identity against the loaded widget of each name, and the first
       // match handles the key.
       if(currentScreen == null)
        return;
       if(currentScreen == ScreenManager.loadWidget("mainScreen"))
       {
        handleMainKeys();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("bottleScreen"))
       {
        handleBottleScreen();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("helpScreen"))
       {
        handleHelpScreen();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("tasksScreen"))
       {
	handleTasksScreen();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("taskDetail"))
       {
        handleTaskDetail();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("setupScreen"))
       {
        handleSetupScreen();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("galleryScreen"))
       {
        handleGalleryScreen();
          return;
       }
       if(currentScreen == ScreenManager.loadWidget("publScreen"))
       {
        handlePublScreen();
       }
    }
    /*
     * Сбрасываем счетчик силы броска
     */
    private void resetSpinCounter()
    {
        // Event 102 ends a charge. Power returns to 0, and clearing charging lets updateSpin start
        // the bottle with the marks collected so far.
        power = 0;
        if(charging) {
            charging = false;
        }
    }

    /**
     * For event 103, currentKey holds the chosen soft-menu item number. Task items apply on
     * tasksScreen; group items apply only on the main screen in mode 3.
     */
    private void handleSoftMenu() {
      Widget screen = currentScreen;
      Widget widget = focused;
      int event = super.currentKey;
      if(screen == ScreenManager.loadWidget("tasksScreen"))
        handleTaskMenu((ItemColumn)widget, event);
      if(screen == ScreenManager.loadWidget("mainScreen") && menuMode == 3)
        handleGroupMenu((ItemColumn)widget, event);
    }

    /*
     * Обработчик для левой нижней кнопки в экране задач
     */
    private void handleTaskMenu(ItemColumn itemcolumn, int event) {
      ItemList itemlistSoft = null;
      // Items 1 to 6 of the task soft menu: open, add then open, remove marked, move marked to a
      // group, mark all, and clear marks.
      if(itemcolumn.text == "softMenuTask") {
          switch(event) {
                case 1: // '\001'
                 openTaskDetail();
                 break;

                case 2: // '\002'
                 addTask();
                 openTaskDetail();
                 break;

                case 3: // '\003'
                 removeTask();
                 break;

                case 4: // '\004'
                 showTaskSelect();
                 break;

                case 5: // '\005' Отметить все задания
                  itemlistSoft = (ItemList)ScreenManager.loadWidget("taskList");
                  itemlistSoft.markAll();
                  break;

                case 6:// '\006' Снять отметки со всех
                  itemlistSoft = (ItemList)ScreenManager.loadWidget("taskList");
                  itemlistSoft.clearMarks();
                  break;
          }
      }
    }

    /*
     * Обработчик для левой нижней кнопки в экране групп
     */
    private void handleGroupMenu(ItemColumn itemcolumn, int event) {
      // Items 1 to 3: edit the selected group, add an empty group and edit it, or remove it
      // through selectGroup.
      if(itemcolumn.text == "softMenuGroup") {
          switch(event) {

            case 1: // '\001'
             startGroupEdit();
             break;

            case 2: // '\002'
             addGroup();
             startGroupEdit();
             break;

            case 3: // '\003'
              selectGroup();
             break;
         }
      }
    }

    private void handleMainMenu()
    {
        // Fire or Cancel opens the focused item. New Game and Tasks are ignored while their gates,
        // newGameState and tasksMenuEnabled, are closed.
        if(super.currentKey == keyFire || super.currentKey == super.keyCancel) {
            //Выбор пункта меню
            String key = focused.text;
            if(key.equals("mnuNewGame")) {
                if(newGameState == 1)
                    showDifficultySetup();
                return;
            }
            if(key.equals("mnuTasks")) {
                if(tasksMenuEnabled)
                    showGroupSetup();
                return;
            }
            if(key.equals("mnuSetup"))
                showSetupScreen();
            if(key.equals("mnuGallery"))
                showGalleryScreen();
            if(key.equals("mnuHelp"))
                showHelpScreen();
            if(key.equals("mnuPublisher"))
                showPublisherScreen();
            if(key.equals("mnuQuit"))
                showQuitConfirm();
        }
        // With the quit question open, OK ends runLoop, and Cancel restores the main soft key and
        // closes the question.
        if(super.currentKey == super.keyOk && confirmShown) {
            exitRequested = true;
        }
        if(super.currentKey == super.keyCancel && confirmShown) {
            screen.addItem("mainSoftRight");
            screen.removeItem("softMenuOK");
            screen.closeMessage();
            confirmShown = false;
        }
    }

    private void handleGroupsScreen()
    {
        // Fire outside editing opens the tasks of the selected group and removes the group list.
        if(super.currentKey == keyFire)
        {
            if(groupEditing)
                return;
            if(!tasksMenuEnabled) {
                ItemList group = (ItemList)ScreenManager.loadWidget("groupList");
                showTasksScreen(group.getSelectedText());
                hideGroupList();
            }
        }
        // Cancel toggles the group soft menu. OK returns to the main menu, answers the save
        // question, or stores an edit, depending on confirmShown and groupEditing.
        if(super.currentKey == super.keyCancel && !groupEditing && !confirmShown)
            ScreenPanel.toggleColumn("softMenuGroup");
        if(super.currentKey == super.keyOk && !confirmShown && !groupsLocked && !groupEditing)
            resetGroupMenu();
        // OK on the question writes the group list through cancelGroupEdit. Cancel reloads the
        // list from data.0 through closeGroupEdit, dropping the change.
        if(super.currentKey == super.keyOk && confirmShown)
            cancelGroupEdit();
        if(super.currentKey == super.keyCancel && confirmShown)
            closeGroupEdit();
        if(super.currentKey == super.keyOk && groupEditing)
            saveGroupEdit();
    }

    private void handleDifficultyScreen()
    {
        // Left and Right change the player picker. Its value sets playerCount and soloMode, and
        // only that mode's list stays visible: diffList for one player, groupList otherwise.
        if(super.currentKey == super.keyLeft || super.currentKey == super.keyRight) {
            ValueWidget counter = (ArrowPicker)ScreenManager.loadWidget("pCounter");
            Widget groupList = (ItemList)ScreenManager.loadWidget("groupList");
            Widget diffList = (ItemList)ScreenManager.loadWidget("diffList");
            redraw();
            playerCount = Integer.parseInt(counter.value);
            soloMode = playerCount == 1;
            groupList.visible = !soloMode;
            diffList.visible = soloMode;
            if(soloMode)
                diffList.checkActivated();
            else
                groupList.checkActivated();
        }
        // Fire or Cancel run the game-start checks; OK goes back to the main menu.
        if(super.currentKey == keyFire || super.currentKey == super.keyCancel) {
            startGroupChoice();
        }
        if(super.currentKey == super.keyOk)
        {
            hideMainMenuItems();
            showMainMenuItems();
        }
    }

    private void handleMainKeys()
    {
        switch(menuMode)
        {
        case 1: // '\001'
            handleMainMenu();
            break;

        case 2: // '\002'
            handleDifficultyScreen();
            break;

        case 3: // '\003'
            handleGroupsScreen();
            break;
        }
        // Up and Down move focus in modes 1 and 3 only.
        if(menuMode != 2) {
            if(super.currentKey == keyUp) {
                screen.previousFocus();
            }
            if(super.currentKey == super.keyDown) {
                screen.nextFocus();
            }
        }

    }

    private void handleBottleScreen()
    {
        // OK leaves the game. resetBottle rebuilds the main screen in mode 1, then
        // showDifficultySetup switches it to the setup in mode 2, so this order is needed.
        if(super.currentKey == super.keyOk) {
            resetBottle();
            showDifficultySetup();
        }
        if(super.currentKey == super.keyCancel || super.currentKey == keyFire)
        {
            // Presses are ignored during the intro and finish animations, and in solo games while
            // power is above 1.
            if(transitionActive)
                return;
            if(soloMode && power > 1)
                return;
            // Each solo press adds one mark entry under animName before stopSpin, which acts only
            // on the first press of a spin.
            if(soloMode) {
                screen.addChild(animName);
                powerMarks++;
            }
            stopSpin();
        }
        // A solo press after updateSpin has started the spinner removes every mark and begins the
        // stopping wait.
        if((super.currentKey == super.keyCancel || super.currentKey == keyFire) && soloMode && spinning) {
            for(int i = 0; i < powerMarks; i++)
                screen.removeEntry(animName, 1);

            spinning = false;
            stopping = true;
            powerMarks = 0;
        }
    }

    private void handleHelpScreen()
    {
        // Fire or OK returns to the main screen.
        if(super.currentKey == keyFire || super.currentKey == super.keyOk) {
            showMainScreen();
        }
    }

    private void handlePublScreen()
    {
        // Fire or OK returns to the main screen.
        if(super.currentKey == keyFire || super.currentKey == super.keyOk) {
            showMainScreen();
        }
    }
    /*
     * События в окне задач
     */
    private void handleTasksScreen()
    {
	ItemList taskList = null;
        // With the save question open, OK saves and Cancel flushes the task list. Either way it
        // leaves, and leaveTaskList asks again if the list still reports changes.
        if(confirmShown)
        {
            taskList = (ItemList)ScreenManager.loadWidget("taskList");
            if(super.currentKey == super.keyOk)
                taskList.save();
            if(super.currentKey == super.keyCancel)
                taskList.flush();
            confirmShown = false;
            leaveTaskList();
            return;
        }
        // While a group is being chosen for the marked tasks, Fire stores them and OK goes back to
        // the list without storing.
        if(selectingGroup) {
        if(super.currentKey == keyFire) {
             saveTaskGroup();
        }
        if(super.currentKey == super.keyOk) {
                showTasksAfterSave();
          }
        return;
        }
        // OK leaves the list unless an edit is in progress, Cancel toggles the task soft menu, and
        // Fire toggles the mark on the current task.
        if(super.currentKey == super.keyOk && !confirmShown && !tasksBusy && !editingText) {
            leaveTaskList();
        }
        if(super.currentKey == super.keyCancel)
            ScreenPanel.toggleColumn("softMenuTask");
        if(super.currentKey == keyFire && !editingText) {
            taskList = (ItemList)ScreenManager.loadWidget("taskList");
            taskList.toggleMark();
        }
    }

    private void handleTaskDetail()
    {
        ItemList itemlist = null;
        itemlist = (ItemList)ScreenManager.loadWidget("taskText");
        // The order matters: a refused-save message is closed first, then an open question is
        // answered, and only then are focus and edit keys processed.
        if(deleteBlocked) {
            screen.closeMessage();
            screen.removeItem("softMenuOK");
            screen.removeItem("softMenuCancel");
            screen.addItem("softMenuSave");
            deleteBlocked = false;
            return;
        }
        if(confirmShown) {
            screen.removeItem("tasksSoftDelete");
            // OK goes to deleteTask, which checks the list and saves it; Cancel drops the changes.
            if(super.currentKey == super.keyOk) {
                deleteTask();
            }
            if(super.currentKey == super.keyCancel) {
                cancelTaskEdit();
            }
            return;
        }
        if(super.currentKey == keyUp && !editingText)
            screen.previousFocus();
        if(super.currentKey == super.keyDown && !editingText)
            screen.nextFocus();
        // Focusing the text list enters edit mode and adds the delete soft key. OK then leaves
        // edit mode and moves focus back; OK outside edit mode saves the task.
        if(itemlist.isActivated() && !editingText) {
            screen.addItem("tasksSoftDelete");
            itemlist.enterFocus();
            editingText = true;
        }
        if(super.currentKey == super.keyOk) {
            if(!editingText) {
                saveTaskDetail();
            } else {
                screen.removeItem("tasksSoftDelete");
                itemlist.exitFocus();
                editingText = false;
                screen.previousFocus();
            }
        }
    }

    private void handleSetupScreen()
    {
        // OK stores the setup and returns to the main screen, which applies the sound setting at
        // once.
        if(super.currentKey == super.keyOk) {
            saveSetup();
            showMainScreen();
        }
        if(super.currentKey == keyUp) {
              screen.previousFocus();
        }
        if(super.currentKey == super.keyDown) {
              screen.nextFocus();
        }
    }

    private void handleGalleryScreen() {

        // Left or Right shows the picture at naviBox's new index.
        if(super.currentKey == super.keyOk) {
            showMainScreen();
        }
        if(super.currentKey == super.keyLeft || super.currentKey == super.keyRight) {
                ArrowPicker arrowpicker = (ArrowPicker)ScreenManager.loadWidget("naviBox");
                showGirlPicture(GameData.getPixItem(arrowpicker.index));
        }
    }

    /*
     * Вращение бутылки
     */
    private void updateSpin() {
        // The clock is drawn every frame once a timer exists, even while a result message holds
        // back the rest.
        if(watchEndTime >= 0L) {
            drawWatch();
        }
        if(messageShown)
            return;
        // Leaving slice 1 re-arms the vibration, so with vibration on the device vibrates once
        // each time the bottle enters slice 1.
        int i = getSelectedSlice();
        if(i != 1)
          vibrated = false;
        if(i == 1 && !vibrated && vibration) {
          super.screenManager.vibrate(50);
          vibrated = true;
        }
        // Group games highlight the slice under the bottle by disabling that panel entry. Solo
        // games make the target slice blink, switching every 300 ms.
        if(!soloMode) {
            bottle.enableAll();
            bottle.disableAt(i);
        } else {
            bottle.enableAll();
            if(blinkOn)
                bottle.disableAt(girlSlice);
            if(currentTime > blinkTime)
            {
                blinkTime = currentTime + 300L;
                blinkOn = !blinkOn;
            }
        }
        // A mark is removed when countdownTick climbs to maxPower * 8. With maxPower 4 that is 32,
        // about 28 frames from the start value 4. After each removal the tick restarts from the
        // remaining mark count, so later marks wait a little longer. With no marks left, the
        // stopping wait starts.
        if(countingDown) {
            if(powerMarks > 0) {
                //Постепенно убираем метки силы броска
                if(countdownTick == maxPower * 8) {
                    screen.removeEntry(animName, 1);
                    powerMarks--;
                    countdownTick = powerMarks;
                }
                countdownTick++;
                return;
            }
            countingDown = false;
            stopping = true;
            stopTime = currentTime;
            return;
        }
        // Group spins start the countdown once their spin time is up; startCountdown acts only if
        // the bottle is spinning.
        if(currentTime >= nextStopTime && !soloMode && !charging && !stopping) {
            startCountdown();
        }
        if(charging)
            drawCountdownMarks();
        // The spinner stops 2500 ms after the wait began, and the finish animation takes over.
        // Solo games start it at frame 10 so the result comes on the next step; group games start
        // at 0 so the bottle blinks first.
        if(stopping) {
                if(stopTime + 2500L <= currentTime) {
                    spinner.stop();
                    transitionActive = true;
                    lastFrameTime = currentTime;
                    if(soloMode)
                        frameCount = 10;
                    else
                        frameCount = 0;
                    redraw();
                }
                return;
        }
        // During a group charge, new power becomes mark entries, capped at maxPower. Power 6 with
        // maxPower 4 and 1 mark adds 3 entries and sets powerMarks to 4.
        if(power - powerMarks > 0 && powerMarks < maxPower && charging) {
                if(!soloMode) {
                    if(power > maxPower)
                        power = maxPower;
                    for(int j = powerMarks; j < power; j++)
                        screen.addChild(animName);

                    powerMarks = power;
                }
                return;
            }
            // When neither charging nor spinning, the spinner starts. Group games first set the
            // countdown start to now plus a random delay between minDelay and maxDelay times the
            // mark count: 300 ms times 3 marks gives 900 ms.
            if(!spinning && !charging) {
                if(!soloMode) {
                    int k = super.screenManager.randomRange(minDelay, maxDelay);
                    nextStopTime = currentTime;
                    nextStopTime += (long) (k * powerMarks);
                }
                spinning = true;
                spinner.start();
            }
    }

    private void hideMainMenuItems()
    {
        // Removes the new-game setup widgets and reopens the New Game gate.
        ScreenPanel lm = (ScreenPanel)ScreenManager.loadWidget("mainScreen");
        lm.removeEntry("mnuback");
        lm.removeEntry("pLbl");
        lm.removeEntry("pCounter");
        lm.removeEntry("groupList");
        lm.removeEntry("diffList");
        lm.removeItem("softMenuBack");
        newGameState = 1;
    }

    private void hideGroupList()
    {
        // Removes the group list widgets and closes the Tasks gate; resetGroupMenu reopens it
        // afterwards.
        ScreenPanel lm = (ScreenPanel)ScreenManager.loadWidget("mainScreen");
        if(lm != null) {
            lm.removeEntry("groupList");
            lm.removeEntry("caption");
            lm.removeEntry("mnuback");
            lm.focusFirst();
        }
        tasksMenuEnabled = false;
    }

    private void showMainMenuItems()
    {
        // Rebuilds the main menu entries in display order and returns to mode 1.
        ScreenPanel lm = (ScreenPanel)ScreenManager.loadWidget("mainScreen");
        lm.removeItem("softMenuBack");
        lm.addDisplayItem("mnubackMain");
        lm.addItem("mainSoftRight");
        lm.addChild("mnuNewGame");
        lm.addChild("mnuTasks");
        lm.addChild("mnuGallery");
        lm.addChild("mnuSetup");
        lm.addChild("mnuHelp" );
        lm.addChild("mnuPublisher");
        lm.addChild("mnuQuit");
        lm.focusFirst();
        menuMode = 1;
    }

    private void showTasksScreen(String gname)
    {
    String grname = "";
    // Group text has the form display|name. Its second field filters the data.1 task list, and an
    // entry without one gives an empty filter.
    Vector vs = Util.split(gname, "|");
        if(vs.size() > 1) {
            grname = vs.elementAt(1).toString();
        }
        showDefaultMessage();
        if(screen != null) {
            screen.release();
        }
        screen = super.screenManager.loadScreen("tasksScreen");
        screen.addItem("softMenuBack");
        screen.addItem("softMenuTask");
        ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
        list.setSource("data.1", grname);
    }

    private void startGroupChoice()
    {
        // Marks a game start in progress, so New Game stays closed until hideMainMenuItems runs.
        newGameState = 2;
        ArrowPicker pCount = (ArrowPicker)ScreenManager.loadWidget("pCounter");
        ItemList group = (ItemList)ScreenManager.loadWidget("groupList");
        ItemList dgroup = (ItemList)ScreenManager.loadWidget("diffList");
        Vector dr = Util.split(group.getSelectedText(), "|");
        Util.split(dgroup.getSelectedText(), "|");
        playerCount = Integer.parseInt(pCount.value);
        // Group games take the name from the selected entry's second field and keep the previous
        // name when there is none. The game starts only if isNameFree is false and hasRecords is
        // true for this name and player count; otherwise message #44 or #45 is shown.
        if(playerCount > 1) {
            if(dr.size() > 1)
                groupName = dr.elementAt(1).toString();
          if(GameData.isNameFree(groupName)) {
             showMessage("#44");
             messageShown = true;
             return;
          }
          if(!GameData.hasRecords(groupName, playerCount)) {
             showMessage("#45");
             messageShown = true;
             return;
          }
        }
        showDefaultMessage();
        startBottleSpin();
    }
    /**
     * Отработка начала вращения бутылки
     */
    private void startBottleSpin()
    {
        String anim = null;
	    animName = "bottleAnim";

        hideMainMenuItems();
        if(music != null) {
            music.stop();
        }
        ScreenPanel mainScreen = (ScreenPanel)ScreenManager.loadWidget("mainScreen");
        mainScreen.release();
        // One player, or any count outside 2 to 10, uses soloBottle and draws a new target slice.
        // Counts 2 to 10 use the animation for that count.
        switch(playerCount)
        {
        default:
            anim = soloBottle;
            girlSlice = super.screenManager.randomInt(8) + 1;
            break;

        case 2: // '\002'
            anim = "xbt2";
            break;

        case 3: // '\003'
            anim = "xbt3";
            break;

        case 4: // '\004'
            anim = "xbt4";
            break;

        case 5: // '\005'
            anim = "xbt5";
            break;

        case 6: // '\006'
            anim = "xbt6";
            break;

        case 7: // '\007'
            anim = "xbt7";
            break;

        case 8: // '\b'
            anim = "xbt8";
            break;

        case 9: // '\t'
            anim = "xbt9";
            break;

        case 10: // '\n'
            anim = "xbt10";
            break;
        }
    //Получаем углы секторов бутылки из настроек
    sliceAngles = Util.split(ConfigReader.getValue(anim, "angles"), " ");
    // The bottle screen receives the chosen bottle panel and then the spinner widget.
    screen = super.screenManager.loadScreen("bottleScreen");
    screen.addItem("softMenuChange");
    screen.addItem("softMenuGame");
    screen.addChild(anim);
    screen.addChild(animName);
    LabeledPicture button = null;
    if(soloMode && (button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle")) != null)
         button.labelText = ScreenManager.translate("#SM19");
    // Vibration and auto power are read once per game.
    vibration = GameData.isVibrationOn();
    autoPower = GameData.isAutoPowerOn();
    spinner = (BottleSpinner)ScreenManager.loadWidget(animName);
    // The spinner gets one slice per configured angle, divided by 10 with integer division, so 900
    // becomes 90.
    if(spinner != null)
    {
            spinner.reset();
            if(sliceAngles != null)
            {
                Enumeration e = sliceAngles.elements();
                while(e.hasMoreElements())
                {
                    int angle = Integer.parseInt(e.nextElement().toString()) / 10;
                    spinner.addSlice(angle);
                }
            }
        }
        // Starting with transitionActive set and spinComplete false runs the intro in
        // updateSpinStop until spinner.steps reaches 108.
        bottle = (ScreenPanel)ScreenManager.loadWidget(anim);
        transitionActive = true;
        lastFrameTime = currentTime;
        frameCount = 0;
        if(spinner != null) {
            spinner.start();
        }
    }
    /**
     * Сброс параметров игры
     */
    private void resetBottle()
    {
        // Clearing spinner stops runLoop from animating. sliceAngles must already have been set by
        // startBottleSpin, and showMainScreen rebuilds the main screen.
        spinner = null;
        countingDown = false;
        spinComplete = false;
        stopping = false;
        powerMarks = 0;
        sliceAngles.removeAllElements();
        sliceAngles = null;
        watchEndTime = -1L;
        watchPauseTime = -1L;
        transitionActive = false;
        showMainScreen();
    }

    /**
     * Настройка параметров игры(сложность, количество игроков)
     */
    private void showDifficultySetup()
    {
        // soloMode follows the current playerCount, so the setup reopens with the last chosen
        // count and the matching list visible.
        soloMode = playerCount == 1;
        hideMainMenuButtons();
        ScreenPanel mainScreen = (ScreenPanel)ScreenManager.loadWidget("mainScreen");
        mainScreen.addDisplayItem("mnuback");
        mainScreen.addChild("pLbl");
        mainScreen.addChild("pCounter");
        mainScreen.addChild("groupList");
        mainScreen.addChild("diffList");
        ArrowPicker numCounter = (ArrowPicker)ScreenManager.loadWidget("pCounter");
        ItemList gList = (ItemList)ScreenManager.loadWidget("groupList");
        ItemList dList = (ItemList)ScreenManager.loadWidget("diffList");
        numCounter.selectByName(String.valueOf(playerCount));
        // Group entries come from data.0. The difficulty list gets a translated #DF1 entry whose
        // second field is 1.
        gList.setSource("data."+0, "");
        dList.addItem(ScreenManager.translate("#DF1") + "|1");
        gList.visible = !soloMode;
        dList.visible = soloMode;
        mainScreen.focusFirst();
        mainScreen.addItem("softMenuBack");
        mainScreen.closeMessage();
        // Only the visible list is rebuilt and reset.
        if(soloMode) {
            dList.rebuild();
            dList.reset();
        } else {
            gList.rebuild();
            gList.reset();
        }
        menuMode = 2;
    }
    /**
     * Пункт настройки игры "задания"
     */
    private void showGroupSetup()
    {
        // Shows the group list in main-screen mode 3 and closes the Tasks gate, which also lets
        // Fire on a group open its tasks.
        hideMainMenuButtons();
        screen.addDisplayItem("mnuback");
        screen.addItem("softMenuBack");
        screen.addItem("softMenuGroup");
        screen.addChild("groupList");
        screen.addChild("caption");
        ItemList lst = (ItemList)ScreenManager.loadWidget("groupList");
        lst.setSource("data." + 0, "");
        screen.focusFirst();
        tasksMenuEnabled = false;
        menuMode = 3;
    }
    //Меню выхода из игры
    private void showQuitConfirm()
    {
        // confirmShown makes handleMainMenu treat the next OK as exit and Cancel as dismiss.
        showMessage("#28");
        screen.addItem("softMenuCancel");
        screen.addItem("softMenuOK");
        confirmShown = true;
    }
    /**
     * Добавление новой задачи в список
     */
    private void addTask()
    {
	ItemList list = null;
        list = (ItemList)ScreenManager.loadWidget("taskList");
        // taskAdded lets cancelTaskEdit remove this empty row if the edit is dropped.
        list.appendEmptyItem();
        taskAdded = true;
        redraw();
    }
    /**
     * Удаление отмеченных задач
     */
    private void removeTask()
    {
	ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
        list.removeMarked();
        redraw();
    }
    /**
     * Выбор группы, в которую будут добавлены отмеченные задачи
     */
    private void showTaskSelect()
    {
	ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
	// With no tasks marked, only message #MSG1 is shown. Otherwise the task list is swapped for
	// the group list from data.0, the task soft menu is removed, and selectingGroup is set.
	Vector vs = list.getMarkedTexts();
        if(vs.isEmpty()) {
            showMessage("#MSG1");
            messageShown = true;
            return;
        }
        screen.removeEntry("taskList", 1);
        screen.addChild("groupList");
        screen.removeItem("softMenuTask");
        ItemList gList = (ItemList)ScreenManager.loadWidget("groupList");
        Widget groupWidget = gList;
        gList.setSource("data." + 0, "");
        groupWidget.checkActivated();
        selectingGroup = true;
    }
     /**
     * Сохранение отмеченных заданий в выбранную группу
     */
    private void saveTaskGroup()
    {
        // Each marked task line is split on | into its fields. The list of field vectors is added
        // under the selected group's name, its second field, so the selected entry needs one or
        // elementAt(1) throws.
        showMessage("#43");
	ItemList gList = (ItemList)ScreenManager.loadWidget("groupList");
        ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
	Vector gs = Util.split(gList.getSelectedText(), "|");
	Vector tasks = list.getMarkedTexts();
	Vector markedItems = new Vector();
        for(Enumeration e = tasks.elements(); e.hasMoreElements();)
            markedItems.addElement(Util.split(e.nextElement().toString(), "|"));
        GameData.addEntries(gs.elementAt(1).toString(), markedItems);
        showTasksAfterSave();
    }
    /**
     *
     * Возврат к списку заданий после выбора группы
     */
    private void showTasksAfterSave()
    {
	// wbot is taken out and added again after taskList, so it follows the list in the panel.
	ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
	ScreenManager.loadWidget("wbot");
        screen.removeEntry("wbot", 1);
        screen.removeEntry("groupList", 1);
        screen.addChild("taskList");
        list.checkActivated();
        screen.addItem("softMenuTask");
        screen.addChild("wbot");
        // Marks are cleared and the list is rebuilt whether or not tasks were stored.
        list.unmarkAll();
        list.rebuild();
        selectingGroup = false;
        screen.closeMessage();
    }

     private void hideMainMenuButtons()
     {
      // Removes every main menu entry, including mnubackMain, before the setup or group widgets
      // are added.
      ScreenPanel mainScreen = (ScreenPanel)ScreenManager.loadWidget("mainScreen");
      mainScreen.removeEntry("mnuNewGame");
      mainScreen.removeEntry("mnuSetup");
      mainScreen.removeEntry("mnuGallery");
      mainScreen.removeEntry("mnuPublisher");
      mainScreen.removeEntry("mnuHelp");
      mainScreen.removeEntry("mnuQuit");
      mainScreen.removeEntry("mnuTasks");
      mainScreen.removeEntry("mnubackMain");
     }
    /**
     * Выход из "Списка с задачами"
     */
    private void leaveTaskList()
    {

	ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
        // Unsaved changes bring up the save question instead of leaving. Otherwise both task
        // screens are released and the main screen is rebuilt straight into group mode.
        if(list.modified) {
            confirmTaskExit();
            return;
        } else {
	    ScreenPanel taskDetail = (ScreenPanel)ScreenManager.loadWidget("taskDetail");
	    ScreenPanel taskScreen = (ScreenPanel)ScreenManager.loadWidget("tasksScreen");
            if(taskDetail != null)
                taskDetail.release();
            if(taskScreen != null)
                taskScreen.release();
            showMainScreen();
            showGroupSetup();
            return;
        }
    }
    /**
     * Подтверждение выхода из "Списка с задачами"
     */
    private void confirmTaskExit()
    {
        // Swaps the task soft menu for OK and Cancel; handleTasksScreen reads confirmShown to
        // answer.
        screen.showMessage("messageBox", ScreenManager.translate("#27"));
        screen.removeItem("softMenuTask");
        screen.addItem("softMenuOK");
        screen.addItem("softMenuCancel");
        confirmShown = true;
    }
    /**
     * Сохранение списка задач после подтверждения
     */
    private void deleteTask()
    {
        // If isSelectionValid returns true, the save is refused with message #49 and deleteBlocked
        // is set. Otherwise the list is saved, the task screen becomes current with its soft keys,
        // and the list scrolls up twice.
        ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
        if(list.isSelectionValid()) {
            showMessage("#49");
            deleteBlocked = true;
            confirmShown = false;
            return;
        } else {
            showMessage("#26");
            redraw();
            list.save();
            screen.closeMessage();
            screen.removeItem("softMenuOK");
            screen.removeItem("softMenuCancel");
            screen = (ScreenPanel)ScreenManager.loadWidget("tasksScreen");
            screen.addItem("softMenuBack");
            screen.addItem("softMenuTask");
            confirmShown = false;
            taskAdded = false;
            list.scrollUp();
            list.scrollUp();
            return;
        }
    }
    /**
     * Выход из меню добавления задачи
     */
    private void cancelTaskEdit()
    {
        // A row added by addTask is removed before the changes are flushed; then the task screen
        // with its soft keys is made current.
        ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
        if(taskAdded) {
            list.removeSelected();
            list.reset();
        }
        list.flush();
        screen.closeMessage();
        screen.removeItem("softMenuOK");
        screen.removeItem("softMenuCancel");
        screen = (ScreenPanel)ScreenManager.loadWidget("tasksScreen");
        screen.addItem("softMenuBack");
        screen.addItem("softMenuTask");
        confirmShown = false;
        taskAdded = false;
        return;
    }
     /**
     * Запрос подтверждения сохранения изменений
     */
    private void confirmQuit()
    {
        // Asks the same question as confirmTaskExit but keeps the existing soft keys;
        // handleTaskDetail answers it.
        screen.showMessage("messageBox", ScreenManager.translate("#27"));
        screen.addItem("softMenuOK");
        screen.addItem("softMenuCancel");
        confirmShown = true;
    }
    /*
     * Начало раскручивания бутылки
     */
    private void stopSpin()
    {
        // Acts only on the first press of a spin. It resets the spin flags so updateSpin runs
        // again, and group games start charging until event 102.
        if(!charging && !spinStarted) {
            countingDown = false;
            screen.closeMessage();
            spinFinished = false;
            spinning = false;
            spinStarted = true;
            if(!soloMode) {
                charging = true;
            }
        }
    }

    private void startCountdown()
    {
        // Starting the tick at maxPower makes the first mark wait maxPower * 7 frames. Setting
        // nextStopTime to 0 marks the countdown as begun.
        if(spinning) {
            countingDown = true;
            countdownTick = maxPower;
            nextStopTime = 0L;
        }
    }
    //Определяем сектор, на который указывает бутылка
    private int getSelectedSlice() {

        // Returns -1 without angles. Each slice runs 360 / count from its start: with starts 0 90
        // 180 270 and position * 10 = 100 the result is 2. A slice past 360 wraps, so start 300
        // with width 90 covers above 300 up to 360, then 0 to below 30. Bounds are open, so a
        // position on an exact start can match no slice and give count + 1.
        if(sliceAngles == null || sliceAngles.size() < 1)
            return -1;
        int slice = 1;
        int position = spinner.position * 10;
        int count = 360 / sliceAngles.size();
        if(sliceAngles != null) {
           for(Enumeration e = sliceAngles.elements(); e.hasMoreElements();) {
                int start = Integer.parseInt(e.nextElement().toString());
                int end = start + count;
                if(end < 360) {
                    if(position > start && position < end)
                        return slice;
                } else {
                        int wrapped = end % 360;
                        if(position > start && position <= 360 || position >= 0 && position < wrapped)
                            return slice;
                    }
                slice++;
            }
        }
    return slice;
    }

    /**
     * Получение результата вращения бутылки(отметки и задачи)
     */
    private void showSpinResult()
    {
        LabeledPicture button;
        int selection = getSelectedSlice();
        button = null;
        // Group games pick a random task record for the group and player count. Its second field
        // is the text, and parseTime gives the timer length; above 0 sets watchPending and
        // relabels the button.
        if(!soloMode) {
            String taskText;
            Vector vrec = GameData.pickRandom(groupName, playerCount);
            taskText = vrec.elementAt(1).toString();
            watchSeconds = GameData.parseTime(vrec);
            if(watchSeconds > 0) {
                watchPending = true;
                button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                if(button != null)
                    button.labelText = ScreenManager.translate("#SM18");
            } else {
                button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                if(button != null)
                    button.labelText = ScreenManager.translate("#SM7");
            }

            // The result panel gets a message box sized to it, a reset scroll picker, the task
            // text and a label with the slice number. btnChange stays hidden until the result is
            // closed.
            ScreenPanel resultScreen = super.screenManager.loadScreen("resultScreen");
            Widget w = (Widget)(BorderedPanel)ObjectFactory.create("messageBox", 101);
            w.width = resultScreen.width;
            w.height = resultScreen.getHeight();
            resultScreen.addDisplayItem("messageBox");
            ValueWidget resultText = (ValueWidget)ScreenManager.loadWidget("resultText");
            ValueWidget resultLabel = (ValueWidget)ScreenManager.loadWidget("resultLabel");
            ArrowPicker resultScroll = (ArrowPicker)ScreenManager.loadWidget("resultScroll");
            resultScroll.clearSource();
            resultScroll.selectIndex(1);
            resultText.value = taskText;
            resultLabel.value = ScreenManager.translate("#36") + " " + selection + ":";
            button = (LabeledPicture)ScreenManager.loadWidget("btnChange");
            if(button != null)
                button.visible = false;
            screen.addChild("resultScreen");
        } else if(selection == girlSlice) {
            screen.showMessage("messageBox", ScreenManager.translate("#25"));
            super.screenManager.loadScreen("girlScreen");
            showGirlPicture(GameData.nextGirl(true));
            screen.removeItem("softMenuChange");
            screen.removeItem("softMenuGame");
            screen.addChild("girlScreen");
            screen.closeMessage();
        } else {
             screen.showMessage("messageBox", ScreenManager.translate("#B1"));
        }
        // The stopping phase ends here, and messageShown makes updateSpin wait until the result is
        // closed.
        stopping = false;
        messageShown = true;
    }

    private void openTaskDetail()
    {
        // With nothing selected, nothing opens. The selected line is split on | into text, players
        // and time, and missing fields default to players X and time 0.
        ItemList list = (ItemList)ScreenManager.loadWidget("taskList");
        String s = list.getSelectedText();
        if(s == null)
            return;
        Vector vs = Util.split(s, "|");
        screen = super.screenManager.loadScreen("taskDetail");
        screen.addItem("softMenuSave");
        if(vs.size() > 0) {
            String text = vs.elementAt(0).toString();
            ItemList txEdit = (ItemList)ScreenManager.loadWidget("taskText");
            txEdit.appendEmptyItem();
            txEdit.updateSelected(text);
        }

        ArrowPicker playersPicker = (ArrowPicker)ScreenManager.loadWidget("taskPlayers");
        if(vs.size() > 1)
            playersPicker.selectByName(vs.elementAt(1).toString());
        else
            playersPicker.selectByName("X");
        ArrowPicker pickTime = (ArrowPicker)ScreenManager.loadWidget("taskTime");
        if(vs.size() > 2)
            pickTime.selectByName(vs.elementAt(2).toString());
        else
            pickTime.selectByName("0");
    }

    private void saveTaskDetail()
    {
        ValueWidget players = (ArrowPicker)ScreenManager.loadWidget("taskPlayers");
        ValueWidget pickTime = (ArrowPicker)ScreenManager.loadWidget("taskTime");
        ItemList table = (ItemList)ScreenManager.loadWidget("taskText");
        // Builds the line in the text|players|time order that openTaskDetail reads, as in
        // Dance|2|30, and writes it into the selected task. A changed list asks to save; otherwise
        // the task screen is current again.
        String	modifiedLine = table.getSelectedText() + "|" + players.value + "|" + pickTime.value;
        ItemList tList = (ItemList)ScreenManager.loadWidget("taskList");
        tList.enterFocus();
        tList.updateSelected(modifiedLine);
        tList.exitFocus();
        if(tList.modified) {
            confirmQuit();
        } else {
            screen = (ScreenPanel)ScreenManager.loadWidget("tasksScreen");
            return;
        }
    }

    private void startGroupEdit()
    {
        // Gives the group list edit focus and switches the soft keys; OK in handleGroupsScreen
        // ends the edit through saveGroupEdit.
        ItemList list = (ItemList)ScreenManager.loadWidget("groupList");
        list.enterFocus();
        screen.addItem("tasksSoftDelete");
        screen.addItem("softMenuSave");
        groupEditing = true;
    }

    private void saveGroupEdit()
    {
        ItemList listGroup = (ItemList)ScreenManager.loadWidget("groupList");
	String gName = listGroup.getSelectedText();
        listGroup.exitFocus();
        // A new group typed as T is stored as T|T, so display and name match, while a new entry
        // still equal to "\n" is removed. The save question appears only if the list changed and
        // the text is not "\n".
        if(groupAdded) {
            if(!gName.equals("\n")) {
                System.out.println(gName);
                listGroup.updateSelected(gName + "|" + gName);
            } else {
                listGroup.removeSelected();
            }
            groupAdded = false;
        }
        listGroup.reset();
        screen.addItem("softMenuBack");
        screen.addItem("softMenuGroup");
        groupEditing = false;
        if(listGroup.modified && !gName.equals("\n"))
            confirmGroupSave();
    }

    private void addGroup()
    {
	ItemList list = (ItemList)ScreenManager.loadWidget("groupList");
        list.appendEmptyItem();
        redraw();
        // groupAdded tells saveGroupEdit that the selected row is new.
        groupAdded = true;
    }
    /*
     * Удаление выбранной группы
     */
    private void selectGroup()
    {
        String	name = "";
        ItemList listGroup = (ItemList)ScreenManager.loadWidget("groupList");
        String gName = listGroup.getSelectedText();
        Vector dr = Util.split(gName, "|");
        if(dr.size() > 1)
            name = dr.elementAt(1).toString();
        // Removes the selected group only when isNameFree is true for its name, the second field,
        // and then asks to save if the list changed. Otherwise it shows message #41.
        if(GameData.isNameFree(name)) {
            listGroup.removeSelected();
            if(listGroup.modified)
                confirmGroupSave();
            listGroup.reset();
            redraw();
        } else {
            screen.showMessage("messageBox", ScreenManager.translate("#41"));
            messageShown = true;
        }
    }

    private void resetGroupMenu()
    {
        // Reopens the Tasks gate after hideGroupList has closed it.
        hideGroupList();
        showMainMenuItems();
        tasksMenuEnabled = true;
    }

    private void confirmGroupSave()
    {
        // handleGroupsScreen answers this: OK writes the list through cancelGroupEdit, Cancel
        // reloads it through closeGroupEdit.
        screen.addItem("softMenuOK");
        screen.addItem("softMenuCancel");
        showMessage("#27");
        confirmShown = true;
    }

    private void cancelGroupEdit()
    {
        // Shows #26, writes the group list, then restores the group soft keys and closes the
        // question.
        ItemList listGroup = (ItemList)ScreenManager.loadWidget("groupList");
        showMessage("#26");
        redraw();
        listGroup.save();
        screen.addItem("softMenuBack");
        screen.addItem("softMenuGroup");
        screen.closeMessage();
        confirmShown = false;
    }

    private void closeGroupEdit()
    {
        // Reloads the group list from data.0, dropping unsaved edits, and closes the question.
        ItemList gList = (ItemList)ScreenManager.loadWidget("groupList");
        gList.setSource("data." + 0, "");
        screen.addItem("softMenuBack");
        screen.addItem("softMenuGroup");
        screen.closeMessage();
        confirmShown = false;
    }

    private void showGirlPicture(String s)
    {
        // Loads the name plus .jpg. A missing image leaves the current picture; otherwise the
        // picture is set and the cache cleared.
        AnimatedPicture painted = (AnimatedPicture)ScreenManager.loadWidget("girlPix");
        Image image;
        if((image = ImageCache.loadImage(s + ".jpg")) == null) {
            return;
        } else {
            painted.setImage(image);
            ImageCache.clearCache();
        }
    }

    /**
     * Отрисовка шкалы силы броска бутылки
     */
    private void drawCountdownMarks()
    {
        // Six bars, each 6 px right of the last, 3 taller and starting 3 higher, so y + height
        // stays 39 and they form a bottom-aligned staircase. Each bar gets a white type 1 command,
        // and the first power bars also get a green type 2 command, so power 2 fills the two
        // shortest.
        int x = 10;
        int y = 35;
        int height = 4;
        int m = power;
        for(int i = 0; i < 6; i++)
        {
            DrawCommand drawcommand1 = new DrawCommand(1);
            DrawCommand drawcommand2 = new DrawCommand(2);
            drawcommand1.x = x;
            drawcommand1.y = y;
            drawcommand1.endX = 3;
            drawcommand1.endY = height;
            drawcommand1.color = Integer.valueOf("FFFFFF", 16);
            ScreenManager.dispatchEvent(screen, drawcommand1);
            if(m > 0)
            {
                drawcommand2.x = x;
                drawcommand2.y = y;
                drawcommand2.endX = 3;
                drawcommand2.endY = height;
                drawcommand2.color = Integer.valueOf("00FF00", 16);
                ScreenManager.dispatchEvent(screen, drawcommand2);
                m--;
            }
            x += 6;
            height += 3;
            y -= 3;
        }

    }

    /**
     * Отрисовка стрелок часов для задания на время
     */
    private void drawWatch() {
        int splashSize[];
        if(watchSeconds < 0)
            return;

        // Elapsed seconds are watchSeconds minus the remaining ms / 1000, measured from
        // watchPauseTime while stopped. The long hand turns 6 degrees per second and the short one
        // 1 degree, both from -90, which points up. A 30 second task with 10 s left has 20 s
        // elapsed, putting the long hand at 30 degrees and the short one at -70.
        int curWatch = (int)(watchEndTime - currentTime);
        if(watchPauseTime > 0L)
            curWatch = (int)(watchEndTime - watchPauseTime);
        double sd = Math.toRadians((6F * ((float)watchSeconds - (float)curWatch / 1000F)) - 90F);
        double md = Math.toRadians(((float)watchSeconds - (float)curWatch / 1000F) - 90F);

        // ss and ms are the hand positions at the full task length, drawn in red as targets once
        // the timer exists.
        double ss = Math.toRadians((6 * watchSeconds) - 90);
        double ms = Math.toRadians(watchSeconds - 90);

        // If the time ran out without a stop, the hands snap to their end positions; before the
        // timer starts, both point up.
        if(watchExpired && watchPauseTime < 0L) {
            sd = ss;
            md = ms;
        }
        if(watchEndTime == 0L)
            md = sd = Math.toRadians(-90D);

        // The pivots are the screen centre shifted up by the configured deltas.
        splashSize = DisplayHolder.getInstance().getScreenSize();
        int cx = splashSize[0] / 2;
        int cy = splashSize[1] / 2 - secondHandDelta;

        int h2cx = splashSize[0] / 2;
        int h2cy = splashSize[1] / 2 - minuteHandDelta;


        int x1 = (int)(cx + (Math.cos(sd) * secondHandLength));
        int y1 = (int)(cy + (Math.sin(sd) * secondHandLength));

        int x1ss = (int)(cx + (Math.cos(ss) * secondHandLength));
        int y1ss = (int)(cy + (Math.sin(ss) * secondHandLength));

        int h2x1 = (int)(h2cx + (Math.cos(md) * minuteHandLength));
        int h2y1 = (int)(h2cy + (Math.sin(md) * minuteHandLength));

        int h2x1ms = (int)(h2cx + (Math.cos(ms) * minuteHandLength));
        int h2y1ms = (int)(h2cy + (Math.sin(ms) * minuteHandLength));


        DrawCommand cmdSecondHourHand = new DrawCommand(0);
        cmdSecondHourHand.x = cx;
        cmdSecondHourHand.y = cy;
        cmdSecondHourHand.endX = x1;
        cmdSecondHourHand.endY = y1;
        cmdSecondHourHand.color = Integer.valueOf("000000", 16);
        ScreenManager.dispatchEvent(screen, cmdSecondHourHand);

        DrawCommand cmdMinuteHand = new DrawCommand(0);
        cmdMinuteHand.x = h2cx;
        cmdMinuteHand.y = h2cy;
        cmdMinuteHand.endX = h2x1;
        cmdMinuteHand.endY = h2y1;
        cmdMinuteHand.color = Integer.valueOf("0000FF", 16);
        ScreenManager.dispatchEvent(screen, cmdMinuteHand);

        if(watchEndTime > -1L) {
                DrawCommand cmdSecondHand = new DrawCommand(0);
                cmdSecondHand.x = cx;
                cmdSecondHand.y = cy;
                cmdSecondHand.endX = x1ss;
                cmdSecondHand.endY = y1ss;
                cmdSecondHand.color = Integer.valueOf("FF0000", 16);
                ScreenManager.dispatchEvent(screen, cmdSecondHand);

                DrawCommand cmdMinuteHand2 = new DrawCommand(0);
                cmdMinuteHand2.x = h2cx;
                cmdMinuteHand2.y = h2cy;
                cmdMinuteHand2.endX = h2x1ms;
                cmdMinuteHand2.endY = h2y1ms;
                cmdMinuteHand2.color = Integer.valueOf("FF0000", 16);
                ScreenManager.dispatchEvent(screen, cmdMinuteHand2);
            }

        // Reaching the end time sets watchExpired. From then on, the button label and clock
        // pictures are set every frame while it stays true.
        if(watchEndTime != 0L && watchEndTime <= currentTime)
            watchExpired = true;
        if(watchExpired) {
                LabeledPicture button = (LabeledPicture)ScreenManager.loadWidget("btnSpinBottle");
                if(button != null)
                    button.labelText = ScreenManager.translate("#SM7");
                AnimatedPicture closePix = (AnimatedPicture)ScreenManager.loadWidget("watchPixClose");
                closePix.visible = false;
                AnimatedPicture openPix = (AnimatedPicture)ScreenManager.loadWidget("watchPixOpen");
                openPix.visible = true;
            }
    }

    private void updateSpinFrame() {
        // spinComplete chooses the finish animation; otherwise the intro runs.
        if(spinComplete) {
            updateSpinning();
        } else {
            updateSpinStop();
        }
    }

    private void updateSpinning()
    {
        // Steps every 100 ms. Group games blink the selected slice on frames 1 to 9. At frame 10,
        // or the first step in solo games, the slice is fixed, the result is shown and the frame
        // animation ends.
        if(lastFrameTime + 100L < currentTime)
        {
            frameCount++;
            if(frameCount < 10) {
                if(!soloMode)
                    if(blinkOn) {
                        bottle.enableAll();
                        bottle.disableAt(getSelectedSlice());
                    } else {
                        bottle.enableAll();
                    }
            } else {
                bottle.enableAll();
                bottle.disableAt(getSelectedSlice());
                showSpinResult();
                transitionActive = false;
                spinComplete = true;
                spinner.stop();
            }
            blinkOn = !blinkOn;
            lastFrameTime = currentTime;
        }
    }

    private void updateSpinStop() {
        if(lastFrameTime + 100L < currentTime) {
            frameCount++;
            // The intro runs until spinner.steps reaches 108. Before that, group games blink
            // between the idle entry and the full panel for 9 frames, then every game highlights
            // the slice under the bottle. At the end the bottle is idle, and solo games with all
            // pictures unlocked show the completion message.
            if(spinner.steps < 108) {
                if(frameCount < 10) {
                    if(!soloMode)
                        if(blinkOn) {
                            bottle.disableAll();
                            bottle.enableAt(0);
                        } else {
                            bottle.enableAll();
                        }
                } else {
                    bottle.enableAll();
                    bottle.disableAt(getSelectedSlice());
                }

            } else {
                transitionActive = false;
                spinComplete = true;
                spinFinished = true;
                spinner.stop();
                spinStarted = false;
                bottle.disableAll();
                bottle.enableAt(0);

                int k;
                if(soloMode && (k = GameData.getSetupInt("girl") + 1) == girlCount) {
                    String message = ScreenManager.translate("#G2") + ScreenManager.translate("#G3");
                    screen.showMessage("messageBox", message);
                    redraw();
                    messageShown = true;
                }
            }
            blinkOn = !blinkOn;
            lastFrameTime = currentTime;
        }
    }

    /**
     * Загрузка положения и длины стрелок часов
     */
    private void loadWatchConfig() {
        String s1;
        // Each clock value replaces its default only when the watchScreen config has it; a value
        // that is not a number makes parseInt throw.
        if((s1 = ConfigReader.getValue("watchScreen", "sdelta")) != null) {
            secondHandDelta = Integer.parseInt(s1);
        }
        String s2;
        if((s2 = ConfigReader.getValue("watchScreen", "mdelta")) != null) {
            minuteHandDelta = Integer.parseInt(s2);
        }
        String s3;
        if((s3 = ConfigReader.getValue("watchScreen", "mlen")) != null) {
            minuteHandLength = Integer.parseInt(s3);
        }
        String s4;
        if((s4 = ConfigReader.getValue("watchScreen", "slen")) != null) {
            secondHandLength = Integer.parseInt(s4);
        }
    }
}
